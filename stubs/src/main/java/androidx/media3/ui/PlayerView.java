package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for media3's PlayerView: the view a player is shown in; it shows no video. */
public class PlayerView extends FrameLayout {
    private a2.f0_2 player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows player here; the player it showed before lets go of this view. */
    public void setPlayer(a2.f0_2 newPlayer) {
        if (player != null && player.surfaceOwner == this) {
            player.I();
        }
        player = newPlayer;
        if (newPlayer != null) {
            newPlayer.surfaceOwner = this;
        }
    }
}
