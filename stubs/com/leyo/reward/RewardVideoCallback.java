// Stand-in for the ad SDK's rewarded-video callback interface.
package com.leyo.reward;

public interface RewardVideoCallback {
    void videoCompleted();
}
