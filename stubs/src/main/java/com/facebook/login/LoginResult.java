package com.facebook.login;

/*
 * Stand-in for the Facebook SDK's LoginResult, which is not served here. It carries nothing the
 * project reads: the new token is AccessToken.getCurrentAccessToken().
 */
public class LoginResult {}
