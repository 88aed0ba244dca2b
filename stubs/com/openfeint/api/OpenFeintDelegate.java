// Stand-in for the OpenFeint SDK (the leaderboard service is gone): the delegate games extend.
package com.openfeint.api;

public class OpenFeintDelegate {
}
