// Stand-in for the publisher's channel SDK callback interface, as the app implements it.
package a.b.c;

public interface MiddleOnCallBack {
    void ExitGame(boolean isObtainCoin);

    void FiveOnSet(String service, boolean isHasProps);
}
