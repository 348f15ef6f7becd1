package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jet.wakau.R;

import java.util.Collections;

import in.weldalix.vi_tok.activity.TemplateLandingActivity;
import in.weldalix.vi_tok.activity.TemplateListCarouselActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.ThemeShootListActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import server.CameraEndpoints;
import server.Store;

/** Template jobs (J17, J18) from the app's start, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }


    private void template(String id, String name, String categoryId, int cards) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= cards; i++) {
            String picture = "files/" + id + "-" + i + ".png";
            host.server.handle(picture, ex -> ex.sendBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
            list.append(i == 1 ? "" : ",").append("{cardId:" + i + ", ressourceList:[{resUrl:'" + host.server.baseUrl() + picture + "'}]}");
        }
        JsonObject t = JsonParser.parseString("{_id:'" + id + "', name:'" + name + "', categoryId:'" + categoryId
                + "', pictureCount:'" + cards + "', templateVideoUrl:'" + host.server.baseUrl() + "files/" + id + ".mp4'"
                + ", thumnailUrl:'" + host.server.baseUrl() + "files/" + id + ".png', cardDetailsList:[" + list + "]}").getAsJsonObject();
        host.server.store.templates.put(id, t);
    }

    @Test
    public void templateLandingListsAndOpensTheEditor() {
        Store.User me = host.signIn("Asha");
        host.server.store.templateCategories.put("tc1", JsonParser.parseString("{_id:'tc1', name:'Birthday', sequence:1, thumbnailUrl:'" + host.server.baseUrl() + "files/tc1.png'}").getAsJsonObject());
        template("t1", "Cake", "tc1", 3);
        template("t2", "Balloons", "tc1", 2);
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        host.run(2000);
        RecyclerView templates = landing.findViewById(R.id.templateListRecyclerView);
        assertEquals(2, templates.getAdapter().getItemCount());
        templates.getChildAt(0).findViewById(R.id.addToFavLayout).performClick();
        host.run(1000);
        assertEquals(Collections.singleton(Store.pair(me.userCode, "t2")), host.server.store.favouriteTemplates);

        templates.getChildAt(0).performClick();
        TemplateListCarouselActivity carousel = host.until(TemplateListCarouselActivity.class, 5_000);
        host.run(1000);
        carousel.findViewById(R.id.use_template_button).performClick();
        // The cards' pictures are fetched, then the photo picker asks for one photo a card.
        VideoImagePickerActivity picker = host.until(VideoImagePickerActivity.class, 10_000);
        assertEquals(2, picker.getIntent().getIntExtra("photo_counts", 0));
        assertTrue(picker.getIntent().getBooleanExtra("only_image", false));
    }

    @Test
    public void themeShootListShowsTheTemplateSubPropAssets() {
        host.signIn("Ravi");
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'p1', name:'Template', status:1}").getAsJsonObject());
        String[] subProps = {"Theme Shooting", "Photo Album", "Ultra Pro"};
        for (int i = 0; i < subProps.length; i++) {
            host.server.store.cameraSubProps.add(JsonParser.parseString("{_id:'sp" + i + "', name:'" + subProps[i]
                    + "', propId:'p1', sequenceNo:" + i + ", status:1}").getAsJsonObject());
        }
        for (String name : new String[]{"Beach", "Party"}) {
            CameraEndpoints.addAsset(host.server, JsonParser.parseString("{name:'" + name + "', packageId:'pkg-" + name
                    + "', subPropDetails:{masterSupPropId:'sp0', name:'Theme Shooting', propId:'p1'},"
                    + " info:{musicDuration:15, shotInfos:[{needDuration:5000}, {needDuration:10000}]}}").getAsJsonObject(),
                    new byte[]{1, 2, 3}, new byte[]{4});
        }
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        // Tab 0: the theme shooting section first, with the sub-prop's assets (props, sub-props, then assets load).
        RecyclerView sections = landing.findViewById(R.id.rvPhotoAlbum);
        for (int waited = 0; waited < 10_000 && themeCount(sections) < 2; waited += 200) host.run(200);
        View themeSection = sections.getChildAt(0);
        assertEquals(2, themeCount(sections));
        themeSection.findViewById(R.id.tvViewAll).performClick();
        ThemeShootListActivity list = host.until(ThemeShootListActivity.class, 5_000);
        host.run(1000);
        RecyclerView themes = list.findViewById(R.id.recyclerView);
        assertEquals(2, themes.getAdapter().getItemCount());
        assertEquals("Beach", ((TextView) themes.getChildAt(0).findViewById(R.id.tvTemplateName)).getText().toString());
        assertEquals("2", ((TextView) themes.getChildAt(0).findViewById(R.id.tvShots)).getText().toString());
    }

    private static int themeCount(RecyclerView sections) {
        if (sections.getChildCount() == 0) return 0;
        RecyclerView themes = sections.getChildAt(0).findViewById(R.id.rvTheme);
        return themes == null || themes.getAdapter() == null ? 0 : themes.getAdapter().getItemCount();
    }
}
