/*
 * Robolectric tests of the courses tab in MainActivity cover the All list with its search and
 * keyword chips, a premium course leading to the subscription screen, and lessons moving a course
 * from status 1 to status 2 and back after a restart. They also check that stored courses show
 * offline, that a second load keeps stored progress and status, and that network callbacks are
 * dropped when the tab or the lessons screen stops. openCourses rebuilds MainActivity, selects the
 * courses item, lays the window out so ViewPager2 creates its pages, signals the network and waits
 * for the first page's list. Pages are found by ViewPager2's "f" + position fragment tags, and
 * course state is read from InternalDataBase.
 */
package com.belmevik.healingsounds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ServiceBinding;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.LessonsActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.SoundDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Set;

@Config(shadows = BridgedTransportControls.class)
public class CoursesFragmentTest extends AppTestCase {

    /**
     * Replaced on every openCourses call, so after a second call list() and showTab() look at the
     * newest activity.
     */
    MainActivity main;

    void openCourses() {
        Set<ConnectivityManager.NetworkCallback> earlier = TestUtil.networkCallbacks();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_courses);
        TestUtil.idle();
        // The window is laid out before the network arrives so the pager can attach its first
        // page, whose list the wait below looks for.
        layout();
        TestUtil.networkUp(earlier);
        TestUtil.waitFor(() -> list(0) != null && list(0).getAdapter() != null);
        // a reload of the stored courses may follow the first list
        TestUtil.finishBackgroundTasks();
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920 so pager pages and recycler
     * rows get sizes; the idle runs the work the layout posted.
     */
    void layout() {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestUtil.idle();
    }

    /**
     * Returns null until the page for that tab exists and has a view, so waitFor can keep polling
     * instead of failing.
     */
    RecyclerView list(int tab) {
        Fragment courses = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment page = courses.getChildFragmentManager().findFragmentByTag("f" + tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.sessions_recycle);
    }

    RecyclerView showTab(int tab) {
        ((ViewPager2) main.findViewById(R.id.viewpager_profiles)).setCurrentItem(tab, false);
        layout();
        TestUtil.waitFor(() -> list(tab) != null && list(tab).getAdapter() != null);
        return list(tab);
    }

    String name(RecyclerView list, int position) {
        return ((TextView) TestUtil.bind(list, position).findViewById(R.id.course_name)).getText().toString();
    }

    /**
     * Always reads the EN row; the same course id stored in another language is a separate row
     * with its own progress.
     */
    Course stored(String id) {
        return InternalDataBase.getInstance(app).getInternalDao().getCourseByLangId(id, "EN");
    }

    /** The texts of the lesson screen's buttons that show. */
    static java.util.List<String> buttons(LessonsActivity lessons) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Buttons are checked in this fixed order, so the returned list follows it whatever the
        // layout order.
        for (int id : new int[]{R.id.start_course, R.id.start_course_new, R.id.restart_course}) {
            TextView button = lessons.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button.getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void allListsTheCoursesAndSearchNarrowsThem() {
        openCourses();
        RecyclerView all = list(0);
        // Two courses are stored, and the first row is Tones for beginners.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("Tones for beginners", name(all, 0));
        // a course with two keywords shows both
        assertEquals("Healing Relax", ((TextView) TestUtil.bind(all, 0).findViewById(R.id.course_keywords)).getText().toString());

        ((SearchView) main.findViewById(R.id.searchView_courses)).setQuery("deep", false);
        TestUtil.waitFor(() -> all.getAdapter().getItemCount() == 1);
        assertEquals("Deep focus", name(all, 0));

        RecyclerView chips = main.findViewById(R.id.keywords_recycle_courses);
        View chip = TestUtil.bind(chips, 0);
        String keyword = ((TextView) chip.findViewById(R.id.keyword_text)).getText().toString();
        // Clicking the first keyword chip copies its keyword into the search field, which again
        // leaves one course.
        chip.findViewById(R.id.keyword_layout).performClick();
        assertEquals(keyword, ((SearchView) main.findViewById(R.id.searchView_courses)).getQuery().toString());
        TestUtil.waitFor(() -> all.getAdapter().getItemCount() == 1);
    }

    @Test
    public void premiumCourseOpensTheSubscription() {
        openCourses();
        // The second course in All is premium, so clicking it opens the subscription screen
        // instead of the lessons.
        TestUtil.bind(list(0), 1).findViewById(R.id.course_card_layout).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonsAdvanceTheCourseFromEnrolledToCompletedAndRestart() {
        openCourses();
        TestUtil.bind(list(0), 0).findViewById(R.id.course_card_layout).performClick();
        Intent lessonsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonsActivity.class.getName(), lessonsIntent.getComponent().getClassName());

        ActivityController<LessonsActivity> lessonsController = Robolectric.buildActivity(LessonsActivity.class, lessonsIntent).setup();
        LessonsActivity lessons = lessonsController.get();
        RecyclerView lessonList = lessons.findViewById(R.id.lessons_recycle);
        TestUtil.waitFor(() -> lessonList.getAdapter() != null);
        assertEquals(2, lessonList.getAdapter().getItemCount());

        for (int lesson = 0; lesson < 2; lesson++) {
            // Before the first lesson only Start shows; before the second, Continue and Start
            // again show.
            assertEquals(lesson == 0 ? java.util.Arrays.asList("Start") : java.util.Arrays.asList("Continue", "Start again"), buttons(lessons));
            lessons.findViewById(R.id.start_course).performClick();
            Intent player = shadowOf(lessons).getNextStartedActivity();
            assertEquals(BinauralPlayerActivity.class.getName(), player.getComponent().getClassName());
            // The player gets the lesson index as position, a 60-second timer and lesson sounds
            // s_1 then s_2, plus the course itself.
            assertTrue(player.getBooleanExtra("isLesson", false));
            assertEquals(lesson, player.getIntExtra("position", -1));
            assertEquals(60, player.getIntExtra("timer", 0));
            assertEquals("s_" + (lesson + 1), ((SoundDescription) player.getSerializableExtra("sound")).getSoundID());
            assertNotNull(player.getSerializableExtra("course"));

            // Each lesson gets a fresh service binding before its player is built.
            ServiceBinding.install(app);
            ActivityController<BinauralPlayerActivity> playing = Robolectric.buildActivity(BinauralPlayerActivity.class, player).setup();
            TestUtil.idle();
            playing.get().findViewById(R.id.play_pause).performClick();
            TestUtil.idle();
            // With the lesson's 60-second timer, 59 s of clock may already end the player; back is
            // pressed only if it has not finished, so both paths close the lesson.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(59));
            if (!playing.get().isFinishing()) {
                playing.get().onBackPressed();
            }
            playing.pause().stop().destroy();
            final int done = lesson;
            // Progress is a comma list with one entry per lesson, such as "30,0"; the lesson's
            // entry leaving "0" shows its listened time was stored.
            TestUtil.waitFor(() -> !stored("course_1").getCourseProgress().split(",")[done].equals("0"));
            // Pausing and resuming the lessons screen makes it read the stored course again before
            // its buttons are checked.
            lessonsController.pause().resume();
            TestUtil.idle();
            if (lesson == 0) {
                // After the first lesson the course has status 1 and shows on tab 1; the lessons
                // screen is then rebuilt from the same intent for the second lesson.
                assertEquals(1, stored("course_1").getStatus());
                openCourses();
                assertEquals(1, showTab(1).getAdapter().getItemCount());
                lessonsController = Robolectric.buildActivity(LessonsActivity.class, lessonsIntent).setup();
                lessons = lessonsController.get();
                LessonsActivity current = lessons;
                TestUtil.waitFor(() -> ((RecyclerView) current.findViewById(R.id.lessons_recycle)).getAdapter() != null);
            }
        }
        // After both lessons the course has status 2, shows on tab 2, and its lessons screen
        // offers only Start again.
        assertEquals(2, stored("course_1").getStatus());
        openCourses();
        assertEquals(1, showTab(2).getAdapter().getItemCount());
        LessonsActivity completed = Robolectric.buildActivity(LessonsActivity.class, lessonsIntent).setup().get();
        TestUtil.waitFor(() -> ((RecyclerView) completed.findViewById(R.id.lessons_recycle)).getAdapter() != null);
        assertEquals(java.util.Arrays.asList("Start again"), buttons(completed));

        lessons.findViewById(R.id.restart_course).performClick();
        // Restarting resets every lesson's progress, leaving "0,0" for this two-lesson course.
        TestUtil.waitFor(() -> stored("course_1").getCourseProgress().equals("0,0"));
    }

    @Test
    public void storedCoursesShowOfflineAfterAStartOnline() {
        openCourses();
        // The active network is removed after one online start, so the new MainActivity must list
        // both courses from storage alone.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until COURSE_COUNT reads 2 before opening the tab.
        TestUtil.waitFor(() -> com.belmevik.healingsounds.utils.AppPreferences.getIntValueZero(app, "COURSE_COUNT") == 2);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_courses);
        TestUtil.idle();
        layout();
        TestUtil.waitFor(() -> list(0) != null && list(0).getAdapter() != null);
        assertEquals(2, list(0).getAdapter().getItemCount());
    }

    @Test
    public void aSecondLoadKeepsTheStoredProgressAndStatus() {
        openCourses();
        // Progress "30,0" and status 1 are stored directly so the reload below can be seen keeping
        // them.
        InternalDataBase.getInstance(app).getInternalDao().resetCourseProgress("course_1", "30,0", 1);
        // a course stored in another language keeps its row and progress
        InternalDataBase.getInstance(app).getInternalDao().insertCourses(java.util.Collections.singletonList(new Course(
                "course_1", "FR", "Sons pour débuter", "", "Calme", "s_1,s_2", "60,60", "", "60,0", 1, false, "images/course_1.png")));
        // An outdated COURSES_DB_ACTION makes the next openCourses load the courses again.
        com.belmevik.healingsounds.utils.AppPreferences.saveString(app, "COURSES_DB_ACTION", "old");
        openCourses();
        // The reload keeps the EN row's progress and status, lists the same two courses, and
        // leaves the FR row's "60,0" untouched.
        assertEquals("30,0", stored("course_1").getCourseProgress());
        assertEquals(1, stored("course_1").getStatus());
        assertEquals(2, list(0).getAdapter().getItemCount());
        Course french = InternalDataBase.getInstance(app).getInternalDao().getCourseByLangId("course_1", "FR");
        assertEquals("60,0", french.getCourseProgress());
    }

    @Test
    public void theTabAndOnlineLessonsDropTheirNetworkCallbackWhenTheyStop() {
        openCourses();
        // Leaving the tab and coming back must not change the number of registered network
        // callbacks.
        int open = TestUtil.networkCallbacks().size();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_home);
        TestUtil.idle();
        nav.setSelectedItemId(R.id.navigation_courses);
        TestUtil.idle();
        layout();
        assertEquals(open, TestUtil.networkCallbacks().size());

        // An EN course with one lesson is stored and named in COURSE_ID, so a lessons screen built
        // without extras opens it.
        InternalDataBase.getInstance(app).getInternalDao().insertCourses(java.util.Collections.singletonList(new Course(
                "course_m", "EN", "Mindful mornings", "", "Calm,Sleep", "m_1", "60", "", "0", 0, false, "images/course_1.png")));
        com.belmevik.healingsounds.utils.AppPreferences.saveString(app, "COURSE_ID", "course_m");
        Set<ConnectivityManager.NetworkCallback> before = TestUtil.networkCallbacks();
        ActivityController<LessonsActivity> lessons = Robolectric.buildActivity(LessonsActivity.class).setup();
        // The lessons screen online registers exactly one new network callback.
        TestUtil.waitFor(() -> TestUtil.networkCallbacks().size() == before.size() + 1);
        // Stopping alone, without destroy, must remove that callback.
        lessons.pause().stop();
        assertEquals(before, TestUtil.networkCallbacks());
    }
}
