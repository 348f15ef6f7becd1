/*
 * Shows one parent comment above a paged list of its replies, and lets the user post, edit, delete
 * and like replies, like the parent comment, and tag users with @mentions. The intent extras
 * supply the parent comment, its content item and the tapped list position. bindViews then
 * setupCommentList run first and load page 1, and a scroll listener requests later pages. The
 * input field's TextWatcher keeps the taggedUsers map (user code to SpannableTags offsets) in step
 * with the text, and a send joins that map into "name#code" pairs. Each network call is an
 * enqueued Retrofit call whose 403 reply refreshes the auth token and repeats the same call.
 * Successful reply adds, reply deletes and parent likes publish a ReplyUpdateModel through
 * ContentCache, tagged with the incoming clicked position.
 */
package in.weldalix.vi_tok.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CommentReplyAdapter;
import app.adapters.EmojiAdapter;
import app.adapters.TaggedUserListAdapter;
import app.analytics.PostInteractionEvents;
import app.analytics.VideoPlayerAnalytics;
import app.api.ApiManager;
import app.callback.CommentActionListener;
import app.callback.ItemActionCallback;
import app.callback.ShowHideCallback;
import app.callback.StringCallback;
import app.callback.UserCallback;
import app.collection.sheet.UnderlinedSpan;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.customview.CustomLinearLayoutManager;
import in.weldalix.vi_tok.model.ReplyUpdateModel;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.request.AddReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.DeleteReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.EditCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeUnlikeRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.response.AddCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.apimodel.response.DeleteCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikeUnlikeResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReplyCommentsListResponse;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for several roles: click handler for the back, send and tag
 * buttons, CommentActionListener for row actions from CommentReplyAdapter, TextWatcher for the
 * input field, UserCallback for taps in the tag-suggestion list, and StringCallback whose onResult
 * appends text to the input. Because it watches its own EditText, every setText call below
 * re-enters beforeTextChanged and afterTextChanged.
 */
public class CommentReplyActivity extends AppCompatActivity implements View.OnClickListener, CommentActionListener, TextWatcher, UserCallback, StringCallback {
    private static final String LOG_TAG = CommentReplyActivity.class.getName();
    private ImageView likeImage, sendButton, deleteCommentButton, backButton;
    private ProgressBar commentsProgress;
    private RecyclerView commentRecycler, emojiRecycler, tagUserList;
    private EditText commentEditText;
    private FrameLayout verifiedLayout, commentImageLayout;
    /**
     * Holds the most recent reply-list response, including error responses. The scroll listener
     * reads its current and last page to decide whether another page exists.
     */
    private ReplyCommentsListResponse replyCommentsListResponse;
    private LinearLayout likeContainer, likeTextContainer, commentRoot;
    private CommentReplyAdapter commentAdapter;
    private TextView likeCountText;
    private TextView replyButton, commentorName, commentText, textWithCircleBg, commentTime, tagUserButton, noCommentsText;
    private CircleImageView commentatorIcon;
    /**
     * True while a next-page request is in flight. The scroll listener sets it, and both
     * loadReplies callbacks clear it, so only one page request runs at a time.
     */
    private boolean loadMoreFeeds;
    /**
     * Item count after page 1 or a delete. While a page load is pending, the scroll listener
     * raises it to the largest adapter count it sees.
     */
    private int maxItemCount;
    private LottieAnimationView loadAnimation;
    private ConstraintLayout parentCommentLayout;
    private CardView tagUserCard;
    private TaggedUserListAdapter tagUserAdapter;
    /**
     * currentText and previousText are the watcher's after and before snapshots, compared by
     * length in afterTextChanged. replyToUserCode is the author being replied to; onActivityResult
     * keeps that tag even when the picker no longer selects it.
     */
    private String currentText, previousText, replyToUserCode;
    private Prefs prefs;
    private Map taggedUsers;
    /**
     * Tagged users joined as comma-separated "name#code" pairs, sent as the tagUsers field of add
     * and edit requests.
     */
    private String taggedUsersText, sourceScreen;
    /**
     * Index just after the '@' of the mention under the cursor, set in afterTextChanged and used
     * by onUserClicked to splice in the chosen name.
     */
    private int tagStart;
    private String currentTagQuery;
    private CommentListBean parentComment;
    /**
     * editing switches the send button from sendReply to editComment. editPosition and
     * editingComment record which reply the edit dialog opened.
     */
    private boolean editing = false;
    private int editPosition;
    private CommentListBean editingComment;
    private ContentListBean content;
    private boolean showKeyboard;
    /**
     * Adapter position of the parent comment on the previous screen, read from the intent with -1
     * as default. It is attached to every published ReplyUpdateModel.
     */
    private int clickedPosition;

    private void startReplyTo(CommentListBean comment) {
        if (!prefs.getDeviceId().equalsIgnoreCase(comment.getUserCode())) {
            try {
                SpannableTags spannableTags = new SpannableTags();
                spannableTags.setUserCode(comment.getUserCode());
                spannableTags.setUserName(comment.getUser_name());
                spannableTags.setStart(1);
                spannableTags.setEnd(comment.getUser_name().length() + 1);

                taggedUsers.put(comment.getUserCode(), spannableTags);
                replyToUserCode = comment.getUserCode();

                // The text is set once plainly and then replaced by buildSpannableText's spanned
                // copy. LinkMovementMethod is needed for the clickable spans to receive taps in
                // the field.
                commentEditText.setText("@" + comment.getUser_name() + " ");
                commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                commentEditText.setText(buildSpannableText(commentEditText.getText().toString()), TextView.BufferType.SPANNABLE);
                // Moves the cursor to the end so typing continues after the prefilled mention and
                // its trailing space.
                commentEditText.setSelection(commentEditText.getText().length());
            } catch (Exception e) {
                Logger.logException(LOG_TAG, e);
            }
        }
        AppUtils.showKeyboard(this);
        commentEditText.requestFocus();
    }

    private void restoreTagSpans(CommentListBean comment) {
        if (!TextUtils.isEmpty(comment.getTagUsers())) {
            String[] users = (comment.getTagUsers().split(","));
            String[] userData;

            taggedUsers.clear();

            for (String user : users) {
                userData = user.split("#");

                if (comment.getComment().contains(userData[0])) {
                    SpannableTags sSpan = new SpannableTags();
                    sSpan.setUserName(userData[0]);
                    sSpan.setUserCode(userData[1]);
                    sSpan.setStart(comment.getComment().indexOf(userData[0]));
                    sSpan.setEnd(comment.getComment().indexOf(userData[0]) + userData[0].length());

                    taggedUsers.put(userData[1], sSpan);
                }
            }
        }
    }

    /**
     * Parses tagUsers the same way as restoreTagSpans but into a local map, so showing the parent
     * comment never touches the input field's taggedUsers. It then renders the text with tappable
     * mentions through setTextWithTags.
     */
    private void displayCommentText(CommentListBean comment) {
        Map spanMap = new HashMap();

        if (!TextUtils.isEmpty(comment.getTagUsers())) {
            String[] users = (comment.getTagUsers().split(","));
            String[] userData;

            spanMap.clear();

            for (String user : users) {
                userData = user.split("#");

                if (comment.getComment().contains(userData[0])) {
                    SpannableTags sSpan = new SpannableTags();
                    sSpan.setUserName(userData[0]);
                    sSpan.setUserCode(userData[1]);
                    sSpan.setStart(comment.getComment().indexOf(userData[0]));
                    sSpan.setEnd(comment.getComment().indexOf(userData[0]) + userData[0].length());

                    spanMap.put(userData[1], sSpan);
                }
            }
        }

        setTextWithTags(commentText, "", spanMap, comment.getComment());
    }

    /**
     * Shows the suggestion card only when ContentCache already holds a user list. The list is
     * loaded into the adapter only if the adapter is empty, so a list that is already set is not
     * replaced. With no cached list, it asks ApiCallManager for page 1 of the common user list,
     * only when a language has been chosen, and leaves the card as it is.
     */
    private void showTagUserList() {
        if (ContentCache.getInstance().getTrackList() != null && ContentCache.getInstance().getTrackList().size() > 0) {
            tagUserCard.setVisibility(View.VISIBLE);

            if (tagUserAdapter.getUsers() == null || tagUserAdapter.getUsers().size() <= 0) {
                tagUserAdapter.setUsers(ContentCache.getInstance().getTrackList());
            }
        } else {
            if (prefs.isLanguageSelected()) {
                ApiCallManager.getInstance(this).fetchCommonUserList(1);
            }
        }
    }

    private void updateTagSpans(String currentText) {
        if (taggedUsers.size() > 0) {
            // The pattern matches '@' followed by letters, digits, '.', '_' or '-'. Every mention
            // scan in this class uses the same pattern, so offsets agree between methods.
            Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(currentText);

            while (matcher.find()) {
                int aloneStart = matcher.start();
                int aloneEnd = matcher.end();
                String usernameTagged = currentText.substring((aloneStart + 1), aloneEnd);

                for (SpannableTags taggedUser : (Collection<SpannableTags>) taggedUsers.values()) {
                    if (taggedUser.getUserName().equals(usernameTagged)) {
                        taggedUser.setStart(aloneStart + 1);
                        taggedUser.setEnd(aloneEnd);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called right after page 1 is requested. If the adapter already has rows, the list stays
     * visible. Otherwise the load animation replaces the parent comment header, but only when the
     * layout contains that animation view.
     */
    private void showLoadingState() {
        if (commentAdapter != null && commentAdapter.getItemCount() != 0) {
            showCommentsList();
        } else {
            if (loadAnimation != null) {
                parentCommentLayout.setVisibility(View.GONE);
                loadAnimation.setVisibility(View.VISIBLE);
                noCommentsText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both branches end with the list visible and the no-comments text hidden, whatever the
     * adapter count.
     */
    private void refreshEmptyState() {
        if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
            noCommentsText.setVisibility(View.GONE);
            showCommentsList();
        } else {
            showCommentsList();
            noCommentsText.setVisibility(View.GONE);
        }
    }

    private void filterTagUsers(String text) {
        if (tagUserAdapter != null) tagUserAdapter.getFilter().filter(text);
    }

    /**
     * Undoes showLoadingState. It runs only when the animation view exists, matching the guard
     * there.
     */
    private void showCommentsList() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
            parentCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Analytics for entering the page. The empty catch keeps an exception thrown while reading
     * parentComment or content from breaking onStart.
     */
    private void trackPageVisit() {
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", sourceScreen, "", "",
                    "SCR_CommentReplyPage", "start", "", parentComment.getUserCode(), parentComment.getCommentId(), parentComment.getName(),
                    "", "", "", content.getCategory() + "", "", String.valueOf(131));
        } catch (Exception e) {
        }
    }

    private void trackDeleteComment() {
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "Delete comment", "", "",
                    "SCR_CommentReplyPage", "delete_comment", "",
                    content.getUserCode(), content.get_id(), content.getName(), "", "", "", content.getCategory() + "",
                    "", String.valueOf(131));
        } catch (Exception e) {
        }
    }

    /**
     * Exit analytics sent from onStop. It carries only the content category, not the comment ids.
     */
    private void trackExit() {
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "",
                    "SCR_CommentReplyPage", "exit", "",
                    "", "", "", "", "", "", content.getCategory() + "", "", String.valueOf(131));
        } catch (Exception e) {
        }
    }

    private void trackTaggedUserClick(CommonUserListResponse.DataBean.UserListBean taggedUser) {
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "",
                    taggedUser.getUserName(), "",
                    "SCR_CommentPage", "Tagged_User_click", "", "", "", "", "",
                    "", "", content.getCategory() + "", "", String.valueOf(131));
        } catch (Exception e) {
        }
    }

    /**
     * Sends a generic interaction event and a reply event through PostInteractionEvents, which
     * carries the content's metadata, the source screen and the reply text. Any exception is
     * swallowed so posting continues.
     */
    private void trackPostComment(String comment) {
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "comment", "", taggedUsersText,
                    "SCR_CommentReplyPage", "post_comment_click", "",
                    parentComment.getUserCode(), parentComment.getCommentId(), parentComment.getName(), "", "",
                    "", content.getCategory() + "", content.getLanguage(), String.valueOf(131));

            PostInteractionEvents.trackPostReply(CommentReplyActivity.this,
                    prefs.getDeviceId(), content.get_id(), content.getMusicTitle(), content.getContentDescription(),
                    content.getUserCode(), " ", content.getIsPremium(), content.getUserTag(),
                    " ", " ", VideoPlayerAnalytics.joinCategories(content.getCategory()), content.getLanguage(), "CommentReplyActivity", sourceScreen, comment);
        } catch (Exception e) {
        }
    }

    /**
     * An empty user code opens nothing. Otherwise it starts the profile screen with the custom
     * enter and exit animations.
     */
    private void openUserProfile(String userCode) {
        if (!TextUtils.isEmpty(userCode)) {
            Intent profileIntent = new Intent(this, UserProfileActivity.class);
            profileIntent.putExtra("sourceScreen", "CommentReply");
            profileIntent.putExtra("creator_user_code", userCode);
            startActivity(profileIntent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * Opens the friend picker and passes the user codes already tagged, so the picker knows the
     * current selection. The result comes back to onActivityResult under request code 24.
     */
    private void openTagFriendList() {
        try {
            ArrayList taggedUsersCodes = new ArrayList();
            if (taggedUsers != null && taggedUsers.size() > 0)
                taggedUsersCodes.addAll(taggedUsers.keySet());
            Intent iTagFriendList = new Intent(CommentReplyActivity.this, TagFriendListActivity.class);
            // The "text_limit" extra is parsed from the string "500", and the current text length
            // is sent with it.
            iTagFriendList.putExtra("text_limit", Integer.parseInt("500"));
            iTagFriendList.putExtra("current_text_length", commentEditText.getText().toString().length());
            iTagFriendList.putStringArrayListExtra("tagged_list", taggedUsersCodes);
            startActivityForResult(iTagFriendList, 24);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    /**
     * The send icon is tinted instead of disabled. afterTextChanged picks the accent color for
     * non-empty text and the disable color otherwise.
     */
    private void setSendButtonColor(int colorId) {
        sendButton.setColorFilter(ContextCompat.getColor(this, colorId), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Must run before setupCommentList and any text change, because it creates prefs and
     * taggedUsers, which nearly every other method reads. It also registers the activity as
     * listener for the back, send and tag buttons and as the input's TextWatcher.
     */
    private void bindViews() {
        prefs = new Prefs(this);
        taggedUsers = new HashMap();
        likeTextContainer = findViewById(R.id.like_text_container);
        parentCommentLayout = findViewById(R.id.parent_comment_layout);
        loadAnimation = findViewById(R.id.load_animation);
        commentRoot = findViewById(R.id.comment_root);
        emojiRecycler = findViewById(R.id.recycler_emoji);
        tagUserButton = findViewById(R.id.tag_user);
        tagUserList = findViewById(R.id.tagUserList);
        commentorName = findViewById(R.id.commentor_name);
        commentImageLayout = findViewById(R.id.comment_image_layout);

        tagUserCard = findViewById(R.id.tag_user_card_view);
        CustomLinearLayoutManager tagUserListHorizontalLayoutManager = new CustomLinearLayoutManager(this);
        tagUserList.setLayoutManager(tagUserListHorizontalLayoutManager);
        // The activity is passed as both arguments, so suggestion taps reach onUserClicked.
        tagUserAdapter = new TaggedUserListAdapter(this, this);
        tagUserList.setAdapter(tagUserAdapter);
        textWithCircleBg = findViewById(R.id.text_with_circle_bg);
        deleteCommentButton = findViewById(R.id.delete_comment);
        commentTime = findViewById(R.id.comment_time);
        commentatorIcon = findViewById(R.id.commentator_icon);
        commentText = findViewById(R.id.comment_text);
        likeCountText = findViewById(R.id.like_count);
        replyButton = findViewById(R.id.reply_button);
        likeImage = findViewById(R.id.like_image);
        likeContainer = findViewById(R.id.like_container);
        commentsProgress = findViewById(R.id.comments_progress);
        sendButton = findViewById(R.id.send_comment);
        commentEditText = findViewById(R.id.comment_edit_text);
        commentRecycler = findViewById(R.id.comment_recycler_view);
        verifiedLayout = findViewById(R.id.verified_layout);
        backButton = findViewById(R.id.back_button);
        noCommentsText = findViewById(R.id.no_comments_found_text);

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentEditText.addTextChangedListener(this);
        tagUserButton.setOnClickListener(this);
    }

    /**
     * Sets up the reply list and requests page 1 when a network is available; without one it only
     * shows a toast and the list stays empty. The third LinearLayoutManager argument turns on
     * reverse layout, so position 0 sits at the bottom edge and newer rows grow upward. The parent
     * comment header is bound after the list is set up.
     */
    private void setupCommentList() {
        try {
            if (parentComment != null && parentComment.getIsPremium() != null) {
                AppUtils.setVerifiedBadge(this, verifiedLayout, parentComment.getIsPremium());
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
            commentRecycler.setLayoutManager(layoutManager);

            commentAdapter = new CommentReplyAdapter(this, this);
            commentRecycler.setAdapter(commentAdapter);

            if (AppUtils.isNetworkAvailable(this)) {
                loadReplies(this, 1);
            } else {
                AppUtils.showToast(this, getString(R.string.internet_not_detected));
            }

            // Runs right after the request is enqueued, so the animation shows until the first
            // response calls refreshEmptyState.
            showLoadingState();

            commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    try {
                        int childCount = commentRecycler.getChildCount();
                        int currentLastItem = layoutManager.getItemCount();
                        int currentFirstItem = layoutManager.findFirstVisibleItemPosition();

                        // While a page request is pending, this remembers the largest item count
                        // seen.
                        if (loadMoreFeeds && currentLastItem > maxItemCount) {
                            maxItemCount = currentLastItem;
                        }

                        // request the next page when close to the end of the loaded list
                        if (!loadMoreFeeds && (currentLastItem - childCount) <= (currentFirstItem + 5)
                                && replyCommentsListResponse != null && replyCommentsListResponse.getData() != null &&
                                replyCommentsListResponse.getData().getCurrentPage() < replyCommentsListResponse.getData().getLastPage()) {
                            // Example of the trigger above: 20 rows loaded, 8 attached children
                            // and first visible row 7 gives 12 <= 12, so if the current page is
                            // below the last page, page current+1 is requested. Setting the flag
                            // first stops further scroll events from sending duplicates.
                            loadMoreFeeds = true;
                            loadReplies(CommentReplyActivity.this, (replyCommentsListResponse.getData().getCurrentPage() + 1));
                        }
                    } catch (Exception e) {
                        Logger.logException(LOG_TAG, e);
                    }
                }
            });

            bindComment(this, parentComment);

            EmojiAdapter emojiAdapter = new EmojiAdapter(this, this);
            emojiRecycler.setAdapter(emojiAdapter);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    /**
     * A tag counts as a duplicate by user name, not user code. On a match it clears the pending
     * query; the toast is optional because onActivityResult checks quietly.
     */
    private boolean isAlreadyTagged(CommonUserListResponse.DataBean.UserListBean taggedUser, boolean showAlreadyTagMessage) {
        if (taggedUsers.size() > 0) {
            for (SpannableTags taggedUserBean : (Collection<SpannableTags>) taggedUsers.values()) {
                if (taggedUserBean.getUserName().equals(taggedUser.getUserName())) {
                    currentTagQuery = "";

                    if (showAlreadyTagMessage) {
                        AppUtils.showToast(this, getString(R.string.already_tagged));
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Span offsets are taken from the raw text and applied to the same unparsed text, so they
     * line up.
     */
    private SpannableStringBuilder buildSpannableText(String text) {
        // Rebuilds the input text from the plain string, so any earlier spans are dropped. Each
        // @word whose name is in taggedUsers gets an underlined span with an empty click handler,
        // and the map entry is replaced with the new offsets. Example: "hi @bob " with bob tagged
        // gives a span over 3..7 (including '@') and stores 4..7. Names not in the map stay plain
        // text.
        Spanned spannedCommentator = new SpannableStringBuilder(text);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedCommentator);

        try {
            Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(text);

            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                if (taggedUsers.size() > 0) {
                    final String username;
                    username = text.substring((start + 1), (end));

                    for (SpannableTags taggedUser : (Collection<SpannableTags>) taggedUsers.values()) {
                        if (taggedUser.getUserName().equals(username)) {
                            try {
                                SpannableTags sSpan = new SpannableTags();
                                sSpan.setEnd(end);
                                sSpan.setStart(start + 1);
                                sSpan.setUserCode(taggedUser.getUserCode());
                                sSpan.setUserName(taggedUser.getUserName());

                                // The entry is replaced while values() is being iterated. The
                                // break right after the replacement ends that iteration before the
                                // changed HashMap is read again.
                                taggedUsers.remove(taggedUser.getUserCode());
                                taggedUsers.put(sSpan.getUserCode(), sSpan);

                                text.substring(start, (end));

                                ClickableSpan clickableSpan = new UnderlinedSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                    }
                                };

                                // Flags 0 and a span that includes the '@' mark the whole mention
                                // as one underlined unit.
                                spannableStringBuilder.setSpan(clickableSpan, start, end, 0);
                                break;
                            } catch (Exception e) {
                                Logger.logException(LOG_TAG, e);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }

        return spannableStringBuilder;
    }


    private SpannableStringBuilder buildTagSpans(Spanned spannedCommentator, TextView view, String action, Map taggedUserList, String commentText) {
        String text = spannedCommentator.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedCommentator);

        try {
            Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(text);

            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                if (taggedUserList.size() > 0) {
                    final String username;
                    username = text.substring((start + 1), (end));

                    for (SpannableTags taggedUser : (Collection<SpannableTags>) taggedUserList.values()) {
                        if (taggedUser.getUserName().equals(username)) {
                            try {
                                SpannableTags sSpan = new SpannableTags();
                                sSpan.setEnd(end);
                                sSpan.setStart(start + 1);
                                sSpan.setUserCode(taggedUser.getUserCode());
                                sSpan.setUserName(taggedUser.getUserName());

                                taggedUserList.remove(taggedUser);
                                taggedUserList.put(sSpan.getUserCode(), sSpan);

                                ClickableSpan clickableSpan = new UnderlinedSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        // The span keeps the SpannableTags found for this match,
                                        // so a tap opens that user's profile even after the map
                                        // entry is replaced.
                                        openUserProfile(taggedUser.getUserCode());
                                    }
                                };

                                spannableStringBuilder.setSpan(clickableSpan, start, end, 0);
                                break;
                            } catch (Exception e) {
                                Logger.logException(LOG_TAG, e);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }

        return spannableStringBuilder;
    }

    /**
     * Saves the view's original text in its tag the first time only, then shows the comment as
     * parsed HTML. URLSpans from the HTML are removed, so the only tappable parts are the tag
     * spans, and LinkMovementMethod lets the view deliver those taps.
     */
    public void setTextWithTags(TextView textView, String action, Map taggedUserList, String commentText) {
        if (textView.getTag() == null) textView.setTag(textView.getText());
        try {
            textView.setText(commentText);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            final SpannableStringBuilder spannedText = new SpannableStringBuilder(Html.fromHtml(commentText));
            for (URLSpan span : spannedText.getSpans(0, spannedText.length(), URLSpan.class)) spannedText.removeSpan(span);
            textView.setText(buildTagSpans(spannedText, textView, action, taggedUserList, commentText), TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // On failure the view keeps the raw comment text set at the start of the try block,
            // and the log records that text.
            Logger.log(LOG_TAG, "Max line:  " + textView.getText().toString() + " : " + e);
        }
    }

    /**
     * Puts a reply the server did not take back into the input, unless something new was typed.
     */
    private void restoreUnsentReply(String text) {
        // onClick clears the field right after enqueuing a send, so an empty field here means
        // nothing new was typed while the request was pending.
        if (commentEditText.getText().length() == 0) {
            commentEditText.setText(text);
            commentEditText.setSelection(commentEditText.getText().length());
        }
    }

    /**
     * Adds the new reply at adapter position 0 and scrolls there, which the reversed layout shows
     * at the bottom. The field is cleared again and the empty-state views are refreshed.
     */
    private void handleCommentAdded(AddCommentResponse addCommentResponse) {
        if (commentAdapter != null) {
            commentAdapter.addTopComment(addCommentResponse.getData());
            commentRecycler.scrollToPosition(0);
            commentEditText.setText("");
            refreshEmptyState();
        }
    }

    /**
     * Chooses the dialog's options from actionType, compared case-insensitively. "self_video"
     * shows copy, delete and edit. Any other non-empty value shows copy only, plus delete for
     * "other_video_self_comment". An empty or null value shows copy and report. Every path except
     * "self_video" hides edit, which is why that branch returns early.
     */
    private void applyActionVisibility(String actionType, TextView tvCopy, TextView tvReport, TextView tvDelete, TextView editVtTok) {
        if (!TextUtils.isEmpty(actionType)) {
            if (actionType.equalsIgnoreCase("self_video")) {
                tvCopy.setVisibility(View.VISIBLE);
                tvReport.setVisibility(View.GONE);
                tvDelete.setVisibility(View.VISIBLE);
                editVtTok.setVisibility(View.VISIBLE);
                return;
            } else {
                boolean isCommentred = actionType.equalsIgnoreCase("other_video_self_comment");
                tvCopy.setVisibility(View.VISIBLE);
                tvReport.setVisibility(View.GONE);
                if (isCommentred) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                }
            }
        } else {
            tvCopy.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }
        editVtTok.setVisibility(View.GONE);
    }

    /**
     * Reads the parent comment, content, source screen, keyboard flag and clicked position from
     * the intent, then binds views, sets up the list and renders the parent comment's mentions.
     * That order matters because setupCommentList and displayCommentText both use the parcelables
     * read here. Everything is in one try, so a failure leaves a partly built screen and a log
     * line.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);

        try {
            editing = false;
            parentComment = getIntent().getParcelableExtra("comment_bean");
            content = getIntent().getParcelableExtra("content_bean");
            sourceScreen = getIntent().getStringExtra("sourceScreen");
            showKeyboard = getIntent().getBooleanExtra("show_keyboard", false);
            clickedPosition = getIntent().getIntExtra("clicked_position", -1);

            bindViews();
            setupCommentList();
            displayCommentText(parentComment);

            // With "show_keyboard" set, the screen opens already replying to the parent comment's
            // author.
            if (showKeyboard) {
                startReplyTo(parentComment);
            }

            // Estimates the keyboard height as screen height minus the bottom of the visible
            // frame. Example: 2000 px screen with visible bottom 1200 gives 800; a visible bottom
            // of 2000 gives 0. At 0 or less the keyboard is treated as closed and the tag
            // suggestions are hidden.
            commentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();

                    commentRoot.getWindowVisibleDisplayFrame(r);
                    DisplayMetrics dm = commentRoot.getContext().getResources().getDisplayMetrics();
                    int keyboardHeight = dm.heightPixels - r.bottom;

                    if (keyboardHeight <= 0) {
                        tagUserCard.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Logger.log(LOG_TAG, "" + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppUtils.hideKeyboard(this);
    }

    /**
     * Sends page-visit analytics on each start and redraws the list, so rows show changes made
     * while another screen was in front.
     */
    @Override
    public void onStart() {
        super.onStart();

        trackPageVisit();

        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pairs with onStart: sends the exit event and closes the keyboard.
     */
    @Override
    public void onStop() {
        super.onStop();

        trackExit();

        hideKeyboard(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        // Stored for the length comparison in afterTextChanged, which runs after this for the same
        // edit.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        Logger.log(LOG_TAG, "onTextChanged i: " + i);
    }

    @Override
    public void afterTextChanged(Editable commentText) {
        // Handles every change to the input: it sets the send icon color, drops tags whose names
        // were edited, realigns the remaining tags, and shows the suggestion list when the cursor
        // is inside an @word. The suggestion card is always hidden first and shown again only in
        // that last case.
        currentText = commentText.toString();

        if (!TextUtils.isEmpty(currentText)) {
            setSendButtonColor(R.color.colorAccent);
        } else {
            setSendButtonColor(R.color.comment_disable_color);
        }

        tagUserCard.setVisibility(View.GONE);

        // An equal length also ends the nested passes caused by the setText calls below, since
        // those set the same text again and only update the icon color and card here.
        if (currentText.length() != previousText.length()) {
            int i = commentEditText.getSelectionStart();
            // Finds where the edit began. For an insertion, the cursor minus the growth: "abc" to
            // "abXc" gives cursor 3 minus 1, which is 2. For a deletion the growth is clamped to
            // 0, so the start is the cursor itself.
            int editStart = i - Math.max(0, currentText.length() - previousText.length());

            // If an edit begins inside a tagged name, the tag is dropped and the name stays as
            // plain text. Example: with "@ann hi" and ann stored as 1..4, deleting the second 'n'
            // begins the edit at 3, and 1 <= 3 < 4 removes the tag.
            if (i >= 0 && taggedUsers.size() > 0) {
                // The removal happens inside the values() iteration, and buildSpannableText
                // changes the map as well. The break right after both ends the loop before the
                // changed map is read again.
                try {
                    for (SpannableTags taggedUser : (Collection<SpannableTags>) taggedUsers.values()) {
                        if (editStart >= taggedUser.getStart() && editStart < taggedUser.getEnd()) {
                            taggedUsers.remove(taggedUser.getUserCode());
                            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                            commentEditText.setText(buildSpannableText(currentText), TextView.BufferType.SPANNABLE);
                            currentTagQuery = "";
                            if (i <= currentText.length())
                                commentEditText.setSelection(i);
                            break;
                        }
                    }

                    // After a possible removal, the remaining tags get offsets from their last
                    // matching @word, the same rule as updateTagSpans.
                    Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(currentText);

                    while (matcher.find()) {
                        int aloneStart = matcher.start();
                        int aloneEnd = matcher.end();
                        String usernameTagged = currentText.substring((aloneStart + 1), (aloneEnd));

                        for (SpannableTags taggedUser : (Collection<SpannableTags>) taggedUsers.values()) {
                            if (taggedUser.getUserName().equals(usernameTagged)) {
                                taggedUser.setStart(aloneStart + 1);
                                taggedUser.setEnd(aloneEnd);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(LOG_TAG, e);
                }
            }

            // Searches for the @word the cursor touches, both ends included. Example: "hi @jo"
            // with the cursor at 6 matches 3..6, so tagStart is 4 and the query is "jo".
            Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(currentText);

            while (matcher.find()) {
                int aloneStart = matcher.start();
                int aloneEnd = matcher.end();

                if (i >= aloneStart && i <= aloneEnd) {
                    showTagUserList();
                    tagStart = matcher.start() + 1;
                    currentTagQuery = currentText.substring((matcher.start() + 1), (matcher.end()));
                    // Queries of one character filter with "", which resets the adapter's filter
                    // instead of narrowing on one letter.
                    if (!TextUtils.isEmpty(currentTagQuery) && currentTagQuery.length() > 1) {
                        filterTagUsers(currentTagQuery);
                    } else {
                        filterTagUsers("");
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onResult(String mentionSign) {
        try {
            String strComment = commentEditText.getText().toString();
            String strFormattedFriend = " " + mentionSign + " ";
            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(buildSpannableText(strComment + strFormattedFriend), TextView.BufferType.SPANNABLE);
            int cursorPosition = commentEditText.length();
            commentEditText.setSelection(cursorPosition);
            commentEditText.requestFocus();
        } catch (Exception e) {
        }
    }

    //call this method to send reply to backend
    public void sendReply(Context context, String text, String tagUsers) {
        // Posts a reply to the parent comment. The request carries the parent comment's id and
        // author code, this device's id as the user code, and the joined tagUsers string. Results:
        // 200 inserts the returned reply and publishes "reply_added"; 404 with the exact
        // commenting-disabled message shows that message; 403 refreshes the token and resends the
        // same text and tags; any other reply puts the text back into the input.
        try {
            AddReplyCommentRequest mReplyComment = new AddReplyCommentRequest();
            mReplyComment.setComment(text);
            mReplyComment.setCommentType("text");
            mReplyComment.setCommentId(parentComment.getCommentId());
            mReplyComment.setUserCode(prefs.getDeviceId());
            mReplyComment.setTagUsers(tagUsers);
            mReplyComment.setCommentUserCode(parentComment.getUserCode());    // parent comment user code
            mReplyComment.setDeviceId(AppUtils.getAndroidId(context));
            mReplyComment.setLocale(ApiCallManager.createLocaleBean());

            Call<AddCommentResponse> call = ApiManager.getApiService(context).addReplyComment
                    ("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), mReplyComment
                    );

            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        AddCommentResponse addCommentResponse = (AddCommentResponse) response.body();
                        // Publishing through ContentCache with the clicked position tells
                        // listeners outside this screen which parent row gained a reply.
                        if (addCommentResponse != null && addCommentResponse.getCode() == 200) {
                            handleCommentAdded(addCommentResponse);
                            ReplyUpdateModel replyUpdateModel = new ReplyUpdateModel();
                            replyUpdateModel.setPos(clickedPosition);
                            replyUpdateModel.setType("reply_added");
                            ContentCache.getInstance().publishReply(replyUpdateModel);
                        } else if (addCommentResponse != null && addCommentResponse.getCode() == 404 && addCommentResponse.getMessage().equals("Commenting has been turned off for this Post")) {
                            AppUtils.showToast(context, addCommentResponse.getMessage());
                        } else if (addCommentResponse != null && addCommentResponse.getCode() == 403) {
                            // The retry runs in onHide, after the token refresh finishes, and
                            // reuses the captured text and tags.
                            ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    sendReply(context, text, tagUsers);
                                }
                            });
                        } else {
                            restoreUnsentReply(text);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    // A network failure restores the unsent text and shows the no-internet toast.
                    restoreUnsentReply(text);
                    AppUtils.showToast(context, getString(R.string.no_internet_connection));
                }
            });
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "apiCallPortletPages: ", e);
        }
    }

    //call this method to load replies of comment
    public void loadReplies(Context context, int itemcount) {
        // itemcount is sent as the page number. Page 1 shows the progress bar and a please-wait
        // message; later pages load without the spinner. The response replaces the adapter's rows
        // for page 1 and appends them for later pages. A 403 refreshes the token and repeats the
        // same page.
        try {
            if (itemcount == 1) {
                commentsProgress.setVisibility(View.VISIBLE);
                noCommentsText.setText(getString(R.string.please_wait));
            } else {
                commentsProgress.setVisibility(View.GONE);
            }

            ReplyCommentRequest commentData = new ReplyCommentRequest();
            commentData.setContentId(content.get_id());
            commentData.setContentUserCode(content.getUserCode());
            commentData.setCommentId(parentComment.getCommentId());
            commentData.setPage(itemcount);
            commentData.setUserCode(prefs.getDeviceId());
            commentData.setLocale(ApiCallManager.createLocaleBean());

            Call<ReplyCommentsListResponse> call =
                    ApiManager.getApiService(context).getReplyComments
                            ("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), commentData);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        // Cleared first on every response, so the scroll listener may ask again
                        // even when this reply is an error.
                        loadMoreFeeds = false;

                        commentsProgress.setVisibility(View.GONE);

                        // Stored before the code check. A non-200 body without data then fails the
                        // scroll listener's null checks, and no further page is requested.
                        replyCommentsListResponse = (ReplyCommentsListResponse) response.body();
                        if (replyCommentsListResponse != null && replyCommentsListResponse.getCode() == 200) {
                            if (replyCommentsListResponse != null && replyCommentsListResponse.getData().getCommentList().size() > 0) {
                                // Later pages return right after appending, so maxItemCount and
                                // the empty-state views are not updated for them.
                                if (itemcount != 1) {
                                    commentAdapter.appendComments(replyCommentsListResponse.getData().getCommentList());
                                    return;
                                }

                                commentAdapter.setComments(replyCommentsListResponse.getData().getCommentList());

                                // Page 1 sets the baseline count that the scroll listener compares
                                // against.
                                maxItemCount = commentAdapter.getItemCount();
                            }

                            refreshEmptyState();
                            return;
                        } else if (replyCommentsListResponse != null && replyCommentsListResponse.getCode() == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    loadReplies(context, itemcount);
                                }
                            });
                        } else {
                            refreshEmptyState();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    loadMoreFeeds = false;
                    refreshEmptyState();
                }
            });
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "apiCallPortletPages: ", e);
        }
    }

    //call this method to delete reply of comment
    public void deleteReply(Context context, CommentListBean comment, int position) {
        // Deletes a reply by sending its id, the content id and the parent comment id as the
        // master id. On 200 the reply is found again in the adapter list by indexOf, removed and
        // announced with notifyItemRemoved followed by a full refresh, and "reply_removed" is
        // published. position is only passed along to the retry after a 403. Network failures do
        // nothing.
        try {
            DeleteReplyCommentRequest mDeleteComment = new DeleteReplyCommentRequest();
            mDeleteComment.setCommentId(comment.getCommentId());
            mDeleteComment.setContentId(content.get_id());
            mDeleteComment.setUserCode(prefs.getDeviceId());
            mDeleteComment.setMasterCommentID(parentComment.getCommentId());
            mDeleteComment.setCommentUserCode(comment.getUserCode());
            mDeleteComment.setLocale(ApiCallManager.createLocaleBean());

            Call<DeleteCommentResponse> call =
                    ApiManager.getApiService(context).deleteReplyComment
                            ("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), mDeleteComment
                            );

            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        // Delete analytics are sent for any response, before the code is checked.
                        trackDeleteComment();

                        DeleteCommentResponse deleteCommentResponse = (DeleteCommentResponse) response.body();
                        if (deleteCommentResponse != null && deleteCommentResponse.getCode() == 200) {
                            if (commentAdapter != null) {
                                // The deleted reply is looked up again, since other removals may
                                // have shifted rows since the action dialog opened.
                                int index = commentAdapter.getComments().indexOf(comment);
                                if (index >= 0) {
                                    commentAdapter.getComments().remove(index);
                                    commentAdapter.notifyItemRemoved(index);
                                }
                                commentAdapter.notifyDataSetChanged();
                                maxItemCount = commentAdapter.getItemCount();
                                refreshEmptyState();

                                sendReplyUpdate("reply_removed");
                            }
                        } else if (deleteCommentResponse != null && deleteCommentResponse.getCode() == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    deleteReply(context, comment, position);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                }
            });
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "apiCallPortletPages: ", e);
        }
    }

    //Call this to edit comment
    public void editComment(Context context, CommentListBean comment, int position, String text, String tagUsers) {
        // Edits a reply: is_reply is 1 and the new text and tagUsers replace the old ones. On 200
        // with data, the returned comment replaces the row at the position captured when the
        // action dialog opened. A 403 refreshes the token and repeats the edit.
        try {
            EditCommentRequest editRequest = new EditCommentRequest();
            editRequest.setContentId(content.get_id());
            editRequest.setCommentId(comment.getCommentId());
            editRequest.setUserCode(prefs.getDeviceId());
            editRequest.setIs_reply(1);
            editRequest.setComment(text);
            editRequest.setTagUsers(tagUsers);
            editRequest.setLocale(ApiCallManager.createLocaleBean());

            Call<AddCommentResponse> call =
                    ApiManager.getApiService(context).editComment
                            ("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), editRequest);

            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        AddCommentResponse addCommentResponse = (AddCommentResponse) response.body();
                        if (addCommentResponse != null && addCommentResponse.getCode() == 200) {
                            if (addCommentResponse.getData() != null) {
                                commentAdapter.updateComment(addCommentResponse.getData(), position);
                            }
                        } else if (addCommentResponse != null && addCommentResponse.getCode() == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    editComment(context, comment, position, text, tagUsers);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {

                }
            });
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "apiCallPortletPages: ", e);
        }
    }

    //call to like replies
    public void likeReply(Context context, CommentListBean comment, int position) {
        // Toggles the like on a reply; is_reply "1" tells the server it is a reply, while
        // likeComment sends "0" for the parent comment. The server's liked flag decides the local
        // change, which only happens when the row's count is non-null and not flagged by
        // AppUtils.isAbbreviatedCount, so the count can be parsed as an integer.
        try {
            LikeUnlikeRequest mLikeComment = new LikeUnlikeRequest();
            mLikeComment.setCommentId(comment.getCommentId());
            mLikeComment.setLikeUserCode(comment.getUserCode());      // userCode of user who posted comment/reply
            mLikeComment.setIs_reply("1");
            mLikeComment.setUserCode(prefs.getDeviceId());
            mLikeComment.setLocale(ApiCallManager.createLocaleBean());

            Call<LikeUnlikeResponse> call =
                    ApiManager.getApiService(context).likeUnlikeComment
                            ("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), mLikeComment
                            );

            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        LikeUnlikeResponse likeUnlikeResponse = (LikeUnlikeResponse) response.body();
                        if (likeUnlikeResponse != null && likeUnlikeResponse.getCode() == 200 && likeUnlikeResponse.getData() != null) {
                            // position indexes the adapter's list directly. An index outside the
                            // list throws inside the try and the change is dropped.
                            if (commentAdapter != null && commentAdapter.getComments() != null && commentAdapter.getComments().size() > 0 && commentAdapter.getComments().get(position).getLikeCount() != null && !AppUtils.isAbbreviatedCount(commentAdapter.getComments().get(position).getLikeCount())) {
                                // An empty count becomes "1" or "0" to match the liked flag.
                                if (TextUtils.isEmpty(commentAdapter.getComments().get(position).getLikeCount())) {
                                    if (likeUnlikeResponse.getData().getLiked() != 1) {
                                        commentAdapter.getComments().get(position).setLikeCount("0");
                                        commentAdapter.getComments().get(position).setLikedByMe(0);
                                    } else {
                                        commentAdapter.getComments().get(position).setLikeCount("1");
                                        commentAdapter.getComments().get(position).setLikedByMe(1);
                                    }
                                } else {
                                    // A numeric count moves by one and is floored at zero: "5"
                                    // liked becomes "6", "5" unliked becomes "4", and "0" unliked
                                    // stays "0". A negative count is reset to 1 or 0 by the liked
                                    // flag.
                                    int likeCount = Integer.parseInt(commentAdapter.getComments().get(position).getLikeCount());

                                    if (likeCount >= 0) {
                                        if (likeUnlikeResponse.getData().getLiked() != 1) {
                                            if (likeCount == 0) {
                                                commentAdapter.getComments().get(position).setLikeCount("0");
                                            } else {
                                                commentAdapter.getComments().get(position).setLikeCount((likeCount - 1) + "");
                                            }

                                            commentAdapter.getComments().get(position).setLikedByMe(0);
                                        } else {
                                            commentAdapter.getComments().get(position).setLikeCount((likeCount + 1) + "");
                                            commentAdapter.getComments().get(position).setLikedByMe(1);
                                        }
                                    } else {
                                        if (likeUnlikeResponse.getData().getLiked() != 1) {
                                            commentAdapter.getComments().get(position).setLikeCount("0");
                                            commentAdapter.getComments().get(position).setLikedByMe(0);
                                        } else {
                                            commentAdapter.getComments().get(position).setLikeCount("1");
                                            commentAdapter.getComments().get(position).setLikedByMe(1);
                                        }
                                    }
                                }

                                // Only the changed row is redrawn.
                                commentAdapter.notifyItemChanged(position);
                            }
                        } else if (likeUnlikeResponse != null && likeUnlikeResponse.getCode() == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    likeReply(context, comment, position);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {

                }
            });
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "apiCallPortletPages: ", e);
        }
    }

    /**
     * Fills the parent comment header: HTML text, trimmed name, relative time ("just now" when the
     * helper returns empty), the photo or an initial on a random round background, the like icon
     * and the like label. It runs again after each parent-comment like response, so every listener
     * here is set again each time.
     */
    private void bindComment(final Context context, final CommentListBean comment) {
        commentText.setText(Html.fromHtml(comment.getComment()));
        commentorName.setText(comment.getName().trim());
        String time = AppUtils.getTimeAgoFromSeconds(comment.getCreated_at());
        if (!TextUtils.isEmpty(time)) {
            commentTime.setText(time);
        } else {
            commentTime.setText(getString(R.string.just_now));
        }

        if (!TextUtils.isEmpty(comment.getProfilePhoto())) {
            textWithCircleBg.setVisibility(View.GONE);
            AppUtils.loadImageWithPlaceholder(context, commentatorIcon, comment.getProfilePhoto(), R.drawable.rounded_backgroud_bg_one);
        } else {
            textWithCircleBg.setVisibility(View.VISIBLE);
            textWithCircleBg.setText(AppUtils.getInitial(comment.getName()));
            commentatorIcon.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
        }

        likeImage.setImageDrawable(comment.getLikedByMe() == 1 ? context.getResources().getDrawable(R.drawable.ic_comment_like_active) : context.getResources().getDrawable(R.drawable.ic_comment_like_inactive));

        // A null count or one flagged by isAbbreviatedCount leaves the label as it was. Otherwise
        // "1" gives "1 like", "3" gives "3 likes", and an empty count gives "0 like".
        if (comment.getLikeCount() == null || AppUtils.isAbbreviatedCount(comment.getLikeCount())) {
        } else {
            String likeCountTxt;

            if (!TextUtils.isEmpty(comment.getLikeCount())) {
                if (AppUtils.isAbbreviatedCount(comment.getLikeCount())) {
                    likeCountTxt = comment.getLikeCount() + " " + context.getString(R.string.likes);
                } else {
                    if (AppUtils.parseIntSafe(comment.getLikeCount()) <= 1) {
                        likeCountTxt = comment.getLikeCount() + " " + context.getString(R.string.like);
                    } else {
                        likeCountTxt = comment.getLikeCount() + " " + context.getString(R.string.likes);
                    }
                }
            } else {
                likeCountTxt = "0 " + context.getString(R.string.like);
            }

            likeCountText.setText(likeCountTxt);
        }

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent like carries clickedPosition, not a position in this screen's list;
                // LikeCommentCallback only uses it for the retry after a 403.
                likeComment(context, comment, clickedPosition);

            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showKeyboard(CommentReplyActivity.this);
                startReplyTo(parentComment);

                commentEditText.requestFocus();
            }
        });

        commentorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getUserCode());
            }
        });

        commentImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getUserCode());
            }
        });

        // The like-count area is disabled after one tap so a second tap cannot open the
        // liked-users screen twice. Binding again re-enables it.
        likeTextContainer.setEnabled(true);
        likeTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The liked-users screen opens unless the label reads exactly "0 like", the text
                // set for an empty count.
                if (!likeCountText.getText().equals("0 " + context.getString(R.string.like))) {
                    likeTextContainer.setEnabled(false);
                    Intent userListIntent = new Intent(context, LikedUserListActivity.class);
                    userListIntent.putExtra("liked_user_screen_type", "commentLike");
                    userListIntent.putExtra("likes_content_id", comment.getCommentId());
                    userListIntent.putExtra("likes_count", comment.getLikeCount());
                    context.startActivity(userListIntent);
                }
            }
        });
    }

    @Override
    public void onCommentReplied(CommentListBean comment, int position, String text) {
        showCommentActionDialog(this, position, comment, text);
    }

    @Override
    public void onCommentDeleted(CommentListBean comment, int position) {
        // This row callback starts a reply addressed to that row's author.
        startReplyTo(comment);
    }

    @Override
    public void onCommentLiked(CommentListBean comment, int position) {
        likeReply(this, comment, position);
    }

    /**
     * Publishes an update of the given type for the parent row at clickedPosition.
     */
    private void sendReplyUpdate(String type) {
        ReplyUpdateModel replyUpdateModel = new ReplyUpdateModel();
        replyUpdateModel.setType(type);
        replyUpdateModel.setPos(clickedPosition);
        ContentCache.getInstance().publishReply(replyUpdateModel);
    }

    public void showCommentActionDialog(final Context context,
                                        final int position,
                                        final CommentListBean comment,
                                        String actionType) {
        try {
            // Builds a new action dialog for each tap. Copy puts the raw comment text on the
            // clipboard and echoes it in a toast, report only closes the dialog, delete asks for
            // confirmation, and edit loads the reply into the input field.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.comment_action_dialog);

            TextView tvCopy = dialog.findViewById(R.id.copyComment);
            TextView tvReport = dialog.findViewById(R.id.reportComment);
            TextView tvDelete = dialog.findViewById(R.id.deleteComment);
            TextView editVideo = dialog.findViewById(R.id.editComment);

            applyActionVisibility(actionType, tvCopy, tvReport, tvDelete, editVideo);

            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(getString(R.string.comment_copy), comment.getComment());
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(clipData);
                        }
                        AppUtils.showToast(CommentReplyActivity.this, comment.getComment() + " " + getString(R.string.comment_copy));
                    } catch (Exception e) {
                    }
                }
            });

            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                }
            });

            tvDelete.setOnClickListener(new DeleteActionListener(comment, position, dialog));

            editVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null) dialog.dismiss();

                        // These fields route the next send-button press to editComment with this
                        // reply and position.
                        editingComment = comment;
                        editPosition = position;

                        // The text gets a trailing space so the cursor lands after the last
                        // mention rather than inside it.
                        commentEditText.setText(comment.getComment() + " ");
                        String strComment = commentEditText.getText().toString();
                        editing = true;

                        // Keeps the stored tag string. onClick replaces it only when taggedUsers
                        // is non-empty, so an edit whose map is empty at send time passes this
                        // original string to editComment.
                        taggedUsersText = comment.getTagUsers();
                        // Order matters: the map is rebuilt from the stored tags, realigned to the
                        // text, then used by buildSpannableText to underline the mentions.
                        restoreTagSpans(comment);
                        updateTagSpans(commentEditText.getText().toString());
                        commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                        commentEditText.setText(buildSpannableText(strComment), TextView.BufferType.SPANNABLE);
                        commentEditText.setSelection(strComment.length());
                        AppUtils.showKeyboard(CommentReplyActivity.this);
                        commentEditText.requestFocus();
                    } catch (Exception e) {
                        Logger.logException(LOG_TAG, e);
                    }
                }
            });

            // Full width and centered; the transparent decor background lets the dialog layout's
            // own background show.
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    public void hideKeyboard(Activity act) {
        try {
            AppUtils.hideKeyboard(act);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    /**
     * Shows the suggestion card only while the tag adapter has at least one item.
     */
    public void updateTagListVisibility() {
        if (tagUserAdapter.getItemCount() <= 0) tagUserCard.setVisibility(View.GONE);
        else tagUserCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Back closes the keyboard before finishing, so it does not stay open over the previous
        // screen.
        if (v == backButton) {
            AppUtils.hideKeyboard(this);
            finish();
        } else if (v == sendButton) {
            // A new reply needs non-empty text and no edit in progress. Without a network it stops
            // with a toast and leaves the text and tags in place.
            if ((commentEditText.getText().toString().length() > 0) && !editing) {
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast(this, getString(R.string.no_internet_connection));
                    return;
                }

                hideKeyboard(this);
                String strComment = commentEditText.getText().toString();
                // Analytics run before taggedUsersText is reset and rebuilt below.
                trackPostComment(strComment);
                taggedUsersText = null;
                if (taggedUsers.size() > 0) {
                    // Joins the tags as "name#code" pairs separated by commas: bob with U1 and amy
                    // with U2 give "bob#U1,amy#U2", in HashMap iteration order. restoreTagSpans
                    // and displayCommentText split this same format.
                    StringBuffer taggedUserEmails = new StringBuffer();

                    for (SpannableTags spannableTags : (Collection<SpannableTags>) taggedUsers.values()) {
                        taggedUserEmails.append(taggedUserEmails.length() > 0 ? "," : "");
                        taggedUserEmails.append(spannableTags.getUserName());
                        taggedUserEmails.append("#");
                        taggedUserEmails.append(spannableTags.getUserCode());
                    }

                    taggedUsersText = String.valueOf(taggedUserEmails);
                }
                sendReply(this, strComment, taggedUsersText);
                // The field is cleared right after enqueuing; restoreUnsentReply relies on this to
                // detect new typing.
                commentEditText.setText("");
            } else if (editing && commentEditText.getText().toString().length() > 0) {
                hideKeyboard(this);
                String strComment = commentEditText.getText().toString();
                if (taggedUsers.size() > 0) {
                    StringBuffer taggedUserEmails = new StringBuffer();

                    for (SpannableTags spannableTags : (Collection<SpannableTags>) taggedUsers.values()) {
                        taggedUserEmails.append(taggedUserEmails.length() > 0 ? "," : "");
                        taggedUserEmails.append(spannableTags.getUserName());
                        taggedUserEmails.append("#");
                        taggedUserEmails.append(spannableTags.getUserCode());
                    }

                    taggedUsersText = String.valueOf(taggedUserEmails);
                }

                editComment(this, editingComment, editPosition, strComment, taggedUsersText);
                commentEditText.setText("");
                // The edit ends on send whatever the server replies; editComment's response only
                // updates the row.
                editing = false;
            }

            // Tags are dropped after every press of the send button, including presses that sent
            // nothing.
            if (taggedUsers != null) taggedUsers.clear();
        } else if (v == tagUserButton) {
            try {
                openTagFriendList();
            } catch (Exception e) {
                Logger.logException(LOG_TAG, e);
            }
        }
    }

    /**
     * Confirmation step for deletes. The comment, position and action dialog are captured when the
     * dialog is built. After the user confirms, the delete request is sent and the action dialog
     * is closed; cancelling does nothing.
     */
    private class DeleteActionListener implements View.OnClickListener {
        private CommentListBean comment;
        private int position;
        private Dialog dialog;

        public DeleteActionListener(CommentListBean comment, int position, Dialog dialog) {
            this.comment = comment;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            AppDialogUtils.showTitleMessageDialog(CommentReplyActivity.this, getString(R.string.confirmation),
                    getString(R.string.do_you_really_want_to_go_ahead), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            deleteReply(CommentReplyActivity.this, comment, position);

                            if (dialog != null) dialog.dismiss();
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 24 && data != null) {
            Map tempTaggedUsersMap = new HashMap(taggedUsers);
            taggedUsers.clear();
            ArrayList<CommonUserListResponse.DataBean.UserListBean> friendList = data.getParcelableArrayListExtra("friend_list");
            try {
                for (CommonUserListResponse.DataBean.UserListBean taggedUserBean : friendList) {
                    if (tempTaggedUsersMap.containsKey(taggedUserBean.getUserCode())) {
                        taggedUsers.put(taggedUserBean.getUserCode(), tempTaggedUsersMap.get(taggedUserBean.getUserCode()));
                        buildSpannableText(commentEditText.getText().toString());
                        tempTaggedUsersMap.remove(taggedUserBean.getUserCode());
                    }

                    // Already restored names are skipped here quietly, so they keep their place in
                    // the text.
                    if (isAlreadyTagged(taggedUserBean, false)) {
                        continue;
                    }

                    String formattedString;

                    // A blank field gets "@" without a leading space; otherwise " @" separates the
                    // new mention.
                    if (commentEditText.getText().toString().trim().length() == 0) {
                        formattedString = commentEditText.getText().toString() + "@";
                    } else {
                        formattedString = commentEditText.getText().toString() + " @";
                    }

                    commentEditText.setText(formattedString);
                    int index = commentEditText.getText().toString().length();
                    String alonePhone = taggedUserBean.getUserName();
                    // index equals formattedString's length, so this appends the name right after
                    // the trailing '@'.
                    String strComment = formattedString.substring(0, index) + alonePhone + formattedString.substring(index, formattedString.length());

                    SpannableTags sSpan = new SpannableTags();
                    // The new tag's offsets come from the first @word equal to the name.
                    Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(strComment);
                    taggedUserBean.getUserName().length();

                    while (matcher.find()) {
                        int aloneStart = matcher.start();
                        int aloneEnd = matcher.end();
                        String username = strComment.substring((aloneStart + 1), aloneEnd);
                        if (username.equals(taggedUserBean.getUserName())) {
                            sSpan.setStart(aloneStart + 1);
                            sSpan.setEnd(aloneEnd);
                            break;
                        }
                    }

                    sSpan.setUserName(taggedUserBean.getUserName());
                    sSpan.setUserCode(taggedUserBean.getUserCode());

                    taggedUsers.put(taggedUserBean.getUserCode(), sSpan);

                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentEditText.setText(buildSpannableText(strComment), TextView.BufferType.SPANNABLE);
                }

                if (tempTaggedUsersMap.size() > 0) {
                    String strComment = commentEditText.getText().toString();

                    for (SpannableTags tagged : (Collection<SpannableTags>) tempTaggedUsersMap.values()) {
                        // The user being replied to stays tagged even when deselected in the
                        // picker.
                        if (!TextUtils.isEmpty(replyToUserCode) && replyToUserCode.equalsIgnoreCase(tagged.getUserCode())) {
                            taggedUsers.put(tagged.getUserCode(), tagged);
                        } else {
                            // Pattern.quote escapes dots in the name, and the lookahead keeps
                            // longer names safe: removing "@bob" leaves "@bobby". Example: "@ann
                            // hi" with ann deselected and bob picked becomes "@ann hi @bob", then
                            // "hi @bob " after removal, trim and the added space.
                            strComment = strComment.replaceAll("@" + Pattern.quote(tagged.getUserName()) + "(?![a-zA-Z0-9._-])", "");
                        }
                    }

                    strComment = strComment.trim() + " ";
                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentEditText.setText(buildSpannableText(strComment), TextView.BufferType.SPANNABLE);

                    try {
                        // The selection sits in its own try, so a bad index leaves the rebuilt
                        // text in place.
                        commentEditText.setSelection(strComment.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String strComment = commentEditText.getText().toString().trim() + " ";
                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentEditText.setText(buildSpannableText(strComment), TextView.BufferType.SPANNABLE);

                    try {
                        commentEditText.setSelection(commentEditText.getText().toString().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tempTaggedUsersMap.clear();
            } catch (Exception e) {
                Logger.log(LOG_TAG, "Tagging user error");
            }
        }
    }

    @Override
    public void onUserClicked(CommonUserListResponse.DataBean.UserListBean taggedUser) {
        try {
            tagUserCard.setVisibility(View.GONE);

            trackTaggedUserClick(taggedUser);

            if (taggedUsers.size() > 0) {
                for (SpannableTags taggedUserBean : (Collection<SpannableTags>) taggedUsers.values()) {
                    if (taggedUserBean.getUserName().equals(taggedUser.getUserName())) {
                        currentTagQuery = "";
                        AppUtils.showToast(this, getString(R.string.already_tagged));
                        return;
                    }
                }
            }

            // The extra space ensures a space follows the inserted name, so the cursor can land
            // past it.
            String strComment = commentEditText.getText().toString() + " ";

            final String strFormattedFriend;

            if (!TextUtils.isEmpty(currentTagQuery)) {
                strFormattedFriend = strComment.substring(0, tagStart) + taggedUser.getUserName() + strComment.substring((tagStart + currentTagQuery.length()), strComment.length());
            } else {
                // With no query, the name is inserted at tagStart and nothing is removed.
                strFormattedFriend = strComment.substring(0, tagStart) + taggedUser.getUserName() + strComment.substring(tagStart, strComment.length());
            }

            SpannableTags sSpan = new SpannableTags();
            Matcher matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(strFormattedFriend);
            int length = taggedUser.getUserName().length();
            // Fallback cursor end if the regex search below finds no matching @word.
            int selectionEnd = tagStart + length;

            while (matcher.find()) {
                int aloneStart = matcher.start();
                int aloneEnd = matcher.end();
                String username = strFormattedFriend.substring((aloneStart + 1), aloneEnd);
                if (username.equals(taggedUser.getUserName())) {
                    sSpan.setStart(aloneStart + 1);
                    sSpan.setEnd(aloneEnd);
                    selectionEnd = aloneEnd;
                    break;
                }
            }

            sSpan.setUserName(taggedUser.getUserName());
            sSpan.setUserCode(taggedUser.getUserCode());

            taggedUsers.put(sSpan.getUserCode(), sSpan);

            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(buildSpannableText(strFormattedFriend), TextView.BufferType.SPANNABLE);

            try {
                if (selectionEnd <= strFormattedFriend.length())
                    commentEditText.setSelection(selectionEnd + 1);
            } catch (IndexOutOfBoundsException ignored) {
            }

            // Clearing the query ends this mention, so the next tag starts fresh.
            currentTagQuery = "";
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    /**
     * Handles the response to liking the parent comment, using the same count rules as likeReply:
     * an empty count becomes 0 or 1, a number moves by one floored at zero, and a negative number
     * resets. Each branch also publishes "liked" or "unliked" so the parent list can update that
     * row. Counts are changed on parentComment, which bindComment then redraws. A 403 refreshes
     * the token and calls likeComment again with the stored arguments.
     */
    private class LikeCommentCallback implements Callback {
        private final Context context;
        private final CommentListBean comment;
        private final int position;

        public LikeCommentCallback(Context context, CommentListBean comment, int position) {
            this.context = context;
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            try {
                LikeUnlikeResponse likeUnlikeResponse = (LikeUnlikeResponse) response.body();
                if (likeUnlikeResponse != null && likeUnlikeResponse.getCode() == 200 && likeUnlikeResponse.getData() != null) {
                    if (parentComment.getLikeCount() != null && !AppUtils.isAbbreviatedCount(parentComment.getLikeCount())) {
                        if (TextUtils.isEmpty(parentComment.getLikeCount())) {
                            if (likeUnlikeResponse.getData().getLiked() != 1) {
                                parentComment.setLikeCount("0");
                                parentComment.setLikedByMe(0);
                                sendReplyUpdate("unliked");
                            } else {
                                parentComment.setLikeCount("1");
                                parentComment.setLikedByMe(1);
                                sendReplyUpdate("liked");
                            }
                        } else {
                            int likeCount = Integer.parseInt(parentComment.getLikeCount());

                            if (likeCount >= 0) {
                                if (likeUnlikeResponse.getData().getLiked() != 1) {
                                    if (likeCount == 0) {
                                        parentComment.setLikeCount("0");
                                    } else {
                                        parentComment.setLikeCount((likeCount - 1) + "");
                                    }

                                    parentComment.setLikedByMe(0);
                                    sendReplyUpdate("unliked");
                                } else {
                                    parentComment.setLikeCount((likeCount + 1) + "");
                                    parentComment.setLikedByMe(1);
                                    sendReplyUpdate("liked");
                                }
                            } else {
                                if (likeUnlikeResponse.getData().getLiked() != 1) {
                                    parentComment.setLikeCount("0");
                                    parentComment.setLikedByMe(0);
                                    sendReplyUpdate("unliked");
                                } else {
                                    parentComment.setLikeCount("1");
                                    parentComment.setLikedByMe(1);
                                    sendReplyUpdate("liked");
                                }
                            }
                        }
                    }

                    // The header is rebound after any 200 response, even when the count was left
                    // alone.
                    bindComment(CommentReplyActivity.this, parentComment);
                } else if (likeUnlikeResponse != null && likeUnlikeResponse.getCode() == 403) {
                    ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onHide() {
                            likeComment(context, comment, position);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull Throwable t) {

        }
    }

    //call to like comment
    private void likeComment(Context context, CommentListBean comment, int position) {
        // Sends a like toggle for a top-level comment (is_reply "0"). The response is handled by
        // LikeCommentCallback, which updates parentComment and the header.
        try {
            LikeUnlikeRequest mLikeComment = new LikeUnlikeRequest();
            mLikeComment.setCommentId(comment.getCommentId());
            mLikeComment.setLikeUserCode(comment.getUserCode());
            mLikeComment.setIs_reply("0");
            mLikeComment.setUserCode(prefs.getDeviceId());
            mLikeComment.setLocale(ApiCallManager.createLocaleBean());

            Call<LikeUnlikeResponse> call =
                    ApiManager.getApiService(this).likeUnlikeComment
                            ("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), mLikeComment
                            );

            call.enqueue(new LikeCommentCallback(context, comment, position));
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "apiCallPortletPages: ", e);
        }
    }
}
