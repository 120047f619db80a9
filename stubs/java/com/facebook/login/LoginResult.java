// Stand-in for the Facebook SDK's LoginResult (Facebook login is not rebuilt): the token is AccessToken's current one.
package com.facebook.login;

public class LoginResult {
}
