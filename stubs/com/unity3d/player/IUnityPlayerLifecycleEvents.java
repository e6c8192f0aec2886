// Stand-in for the Unity engine's lifecycle callback interface, as the app implements it.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
