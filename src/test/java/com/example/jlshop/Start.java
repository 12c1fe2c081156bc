package com.example.jlshop;

import android.app.Activity;
import android.view.View;

import com.example.jlshop.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=Start): starts the backend stand-in, launches the app from its
 * launcher, grants the splash's permissions, runs until the main screen shows the home tab with the
 * stand-in's data, prints the texts on screen and saves a picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity main = new AppRunner().launch();
        View list = main.findViewById(R.id.home_page_lv);
        AppRunner.idleUntil(() -> list != null && ((android.support.v7.widget.RecyclerView) list).getAdapter() != null
                && ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount() > 2, 30000);
        AppRunner.idleFor(500);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : AppRunner.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + AppRunner.screenshot(main, "start").getAbsolutePath());
    }
}
