/*
 * Stand-in for the Unity engine's UnityPlayerActivity, which the engine itself supplies in a real
 * build. It is a plain Activity with no game view, so that MainActivity can host the SDK here.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
