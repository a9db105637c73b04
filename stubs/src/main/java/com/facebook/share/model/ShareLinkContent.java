package com.facebook.share.model;

/* Stand-in for the Facebook SDK's ShareLinkContent, which is not served here: only its type is used. */
public class ShareLinkContent {}
