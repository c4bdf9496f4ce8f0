/*
 * Lets the photo index report a tap by position without knowing the receiver.
 */
package com.mivorio.dev623844.app775342;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
    void openContent(int position);
}
