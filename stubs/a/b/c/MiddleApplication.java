// Stand-in for the publisher's channel SDK Application class: empty.
package a.b.c;

import android.app.Application;

public class MiddleApplication extends Application {
}
