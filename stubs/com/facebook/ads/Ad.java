// Stand-in for Facebook Audience Network's Ad (no ad server can be reached here): the type of every ad.
package com.facebook.ads;

public interface Ad {
}
