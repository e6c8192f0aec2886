/*
 * Empty subclass that takes all its application-level behaviour from MiddleApplication.
 */
package com.unity3d.player;

import a.b.c.MiddleApplication;

public class PlayApplication extends MiddleApplication {
}
