// Stand-in for the Facebook SDK: com.facebook.share.Sharer (holds the result type of a share).
package com.facebook.share;

public final class Sharer {

    private Sharer() {
    }

    public static class Result {
    }
}
