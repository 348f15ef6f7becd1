package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jet.wakau.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.adapters.VideoGridAdapter;
import app.following.CreatorProfileFragment;
import app.following.UserProfileFragment;
import in.weldalix.vi_tok.activity.FollowerFollowingListActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.PostedVideoEditDescription;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import server.Store;

/** J8 (a creator's profile) and J9 (my own profile) from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void myProfileShowsMyPostsDeletesOneAndEditsAnothersCaption() {
        Store.User me = host.signIn("Asha");
        host.server.store.languages.add(JsonParser.parseString("{_id:'l1', englishName:'English', languageName:'English'}"));
        String older = host.post(me, "first #dance", "2024-01-01");
        String newer = host.post(me, "second", "2024-01-02");
        host.server.store.contents.get(older).addProperty("language", "l1");
        MainActivity main = host.launch(null);
        ApiCallManager.getInstance(main).fetchLanguageList();
        main.findViewById(R.id.vmix_layout).performClick();
        host.run(3000);
        UserProfileFragment profile = fragment(main, UserProfileFragment.class);
        RecyclerView grid = profile.requireView().findViewById(R.id.recycler_view_video);
        List<ContentListBean> shown = ((VideoGridAdapter) grid.getAdapter()).getVideoList();
        assertEquals(newer, shown.get(0).get_id());
        assertEquals(2, shown.size());
        ContentListBean first = shown.get(1);

        grid.getChildAt(0).findViewById(R.id.card_view).performLongClick();
        profile.requireView().findViewById(R.id.deleteSelectedButton).performClick();
        host.run(2000);
        assertEquals(java.util.Set.of(older), host.server.store.contents.keySet());

        Intent intent = new Intent(main, PostedVideoEditDescription.class);
        intent.putExtra("content_bean", first);
        PostedVideoEditDescription edit = host.open(PostedVideoEditDescription.class, intent);
        ((EditText) edit.findViewById(R.id.description)).setText("first, retold #dance");
        edit.findViewById(R.id.btn_post).performClick();
        host.run(2000);
        assertEquals("first, retold #dance", host.server.store.contents.get(older).get("contentDescription").getAsString());
    }

    @Test
    public void creatorProfileShowsVideosFollowsAndListsFollowers() {
        Store.User me = host.signIn("Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        host.post(creator, "a #dance", "2024-01-01");
        host.post(creator, "b", "2024-01-02");
        host.launch(null);
        Intent intent = new Intent(host.app, UserProfileActivity.class);
        intent.putExtra("creator_user_code", creator.userCode);
        intent.putExtra("creator_user_name", creator.userName);
        intent.putExtra("sourceScreen", "UserSearchScreen");
        UserProfileActivity screen = host.open(UserProfileActivity.class, intent);
        host.run(3000);
        CreatorProfileFragment profile = fragment(screen, CreatorProfileFragment.class);
        RecyclerView grid = profile.requireView().findViewById(R.id.recycler_view_video);
        assertEquals(2, grid.getAdapter().getItemCount());
        profile.requireView().findViewById(R.id.followUser).performClick();
        host.run(2000);
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
        assertEquals(View.VISIBLE, profile.requireView().findViewById(R.id.followedUser).getVisibility());
        profile.requireView().findViewById(R.id.followersInformation).performClick();
        FollowerFollowingListActivity list = host.until(FollowerFollowingListActivity.class, 2000);
        host.run(3000);
        String shown = DiscoverJobsTest.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains(me.userName));
    }

    /** Follow toggles: a followed creator shows "following"; a tap there unfollows on the server. */
    @Test
    public void tappingFollowingUnfollows() {
        Store.User me = host.signIn("Asha");
        Store.User creator = host.server.store.newUser();
        host.server.store.follows.add(Store.pair(me.userCode, creator.userCode));
        host.launch(null);
        Intent intent = new Intent(host.app, UserProfileActivity.class);
        intent.putExtra("creator_user_code", creator.userCode);
        UserProfileActivity screen = host.open(UserProfileActivity.class, intent);
        host.run(3000);
        View profile = fragment(screen, CreatorProfileFragment.class).requireView();
        profile.findViewById(R.id.followedUser).performClick();
        host.run(2000);
        assertTrue(host.server.store.follows.isEmpty());
        assertEquals(screen.getString(R.string.follow), ((TextView) profile.findViewById(R.id.followUser)).getText().toString());
    }

    /** The first fragment of the type among the screen's fragments and their children. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        java.util.ArrayDeque<Fragment> open = new java.util.ArrayDeque<>(screen.getSupportFragmentManager().getFragments());
        while (!open.isEmpty()) {
            Fragment f = open.poll();
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) open.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }


}
