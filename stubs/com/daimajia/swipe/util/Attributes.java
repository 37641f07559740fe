// Stand-in for the swipe-layout library, which no registry here serves.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single
    }
}
