package ie.dalmetix.controller.fragment;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void explore() {
        ApiServer.start().reset();
        Activity home = driver.home();
        System.out.println("HOME " + home);
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        System.out.println("ACCOUNT " + AppDriver.texts(home));
        AppDriver.clickText(home, home.getString(R.string.terms_and_conditions));
        System.out.println("NEXT " + driver.nextStarted());
    }
}
