package com.google.android.play.core.review;

/** Stand-in for the Play In-App Review API: the ticket that a review flow is launched with. */
public class ReviewInfo {
}
