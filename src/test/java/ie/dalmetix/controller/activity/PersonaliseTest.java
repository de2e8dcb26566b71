package ie.dalmetix.controller.activity;

import android.app.Activity;

import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.model.ShuffleUser;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PersonaliseTest {

    private final AppDriver driver = new AppDriver();

    static String signIn(Activity home) {
        AFBAuth auth = AFBAuth.getInstance();
        ShuffleUser user = (ShuffleUser) auth.createUser();
        user.setProvider(AFBFirebase.PROVIDER_PASSWORD);
        user.setEmail("sam@example.com");
        user.setPassword("secret1");
        user.setFirstName("Sam");
        auth.loginSignUpUser(user, null);
        auth.sendEmailVerification();
        auth.completeSignUpForAFBUser(auth.getAFBUser());
        String uid = auth.getAFBUserUdid();
        for (int i = 0; i < 20 && ApiServer.start().user(uid) == null; i++) AppDriver.settle(home);
        auth.refreshAFBUser(null);
        AppDriver.settle(home);
        return uid;
    }

    @Test
    public void explore() {
        ApiServer.start().reset();
        Activity home = driver.home();
        String uid = signIn(home);
        System.out.println("USER " + ApiServer.start().user(uid));
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        System.out.println("ACCOUNT " + AppDriver.texts(home));
        AppDriver.clickText(home, home.getString(R.string.account_manage_interests));
        Activity interests = driver.follow(driver.nextStarted());
        System.out.println("INTERESTS " + interests + AppDriver.texts(interests));
        AppDriver.clickText(interests, "Sport");
        System.out.println("INTERESTS2 " + AppDriver.texts(interests));
        AppDriver.clickText(interests, "Save");
        System.out.println("FINISHING " + interests.isFinishing());
        System.out.println("USER " + ApiServer.start().user(uid));
    }
}
