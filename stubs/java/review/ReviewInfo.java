package review;

/** Stand-in for Play's in-app review info: the token of one review flow. */
public final class ReviewInfo {
}
