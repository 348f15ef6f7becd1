/*
 * Shows one comment with its paged replies under a post and lets the user reply, edit, delete,
 * like and @-tag other users. Startup runs onCreate, then initViews, then initRecyclers, then
 * loadComments. The parent comment and its content come from the comment_details intent extra or,
 * failing that, from a comment-detail request answered in onCommentDetailLoaded, and only then
 * does loadReplies ask for a page of replies. Paging is driven by the scroll listener through
 * loadNextPage and the TreeMap pageStates, which is keyed by page number. Tag state lives in
 * taggedUsers, which the text watcher, the suggestion list, the friend-picker result and the send
 * button all read and rewrite. Network results go to separate callback classes that reach back in
 * through the static accessors at the end.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import app.callback.CommentActionCallback;
import app.callback.CommentActionListener;
import app.callback.CommentDetailCallback;
import app.callback.ContentDetailCallback;
import app.callback.StringCallback;
import app.callback.UserCallback;
import app.collection.sheet.UnderlinedSpan;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.customview.CustomLinearLayoutManager;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.request.AddReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.DeleteReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.EditCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeUnlikeRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.response.AddCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentDetailResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReplyCommentsListResponse;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentReplyRedirectionActivity extends AppCompatActivity implements View.OnClickListener, ContentDetailCallback, CommentActionListener, TextWatcher, UserCallback, CommentActionCallback, CommentDetailCallback, StringCallback {

    private static final String TAG = CommentReplyRedirectionActivity.class.getName();
    private RecyclerView commentRecyclerView;
    private EditText commentEditText;
    private ImageView sendButton;
    private LinearLayout viewMoreLayout, viewPostLayout;
    private SimpleDraweeView videoImage;
    private TextView userNameText, soundNameText;
    private FrameLayout commentImageLayout;
    private LinearLayout commentRoot;
    private TextView tagUserButton;
    /*TAGGING*/
    private String currentText, previousText, tagUsers, currentMention;
    /**
     * User code of the parent comment's author, stored when the Reply button prefills their
     * mention. The friend-picker result keeps this user tagged even when the picker no longer
     * lists them.
     */
    private String taggedUserCode;
    /**
     * editingComment, editPosition and isEditing are set together by the dialog's Edit action.
     * While isEditing is true, the send button edits editingComment instead of posting a new
     * reply, and the flag is reset after that send.
     */
    private CommentListBean editingComment;
    private int editPosition;
    private boolean isEditing = false;
    private int mentionStart;
    /**
     * Maps user code to a SpannableTags holding the name, a start just after the '@' and an
     * exclusive end. Because entries are keyed by code, tagging one user twice keeps a single
     * entry, yet most lookups in this class walk the values and compare by user name.
     */
    private Map taggedUsers;
    private Prefs prefs;
    private TaggedUserListAdapter tagUserAdapter;
    private CardView tagUserCardView;
    private RecyclerView tagUserList;
    private ContentListBean content;
    private CircleImageView commenterIcon;
    private TextView commentText, likeCount, replyButton, circleTextView, commentTime;
    private TextView commenterName;
    private ImageView deleteIcon, likeImage, backButton;
    private LinearLayout likeContainer;
    private ProgressBar commentsProgress;
    private LottieAnimationView loadAnimation;
    private TextView noCommentsText;
    private Button viewPostButton;
    private ConstraintLayout parentCommentLayout;
    /**
     * Comment whose replies are listed. loadComments treats a null value here as "nothing loaded
     * yet" and first reads or fetches it.
     */
    private CommentDetailResponse.DataBean.CommentDetailsBean parentComment;
    private String commentId, sourceScreen;
    private CommentReplyAdapter commentAdapter;
    /**
     * Comment detail passed in the intent. When it is present, the comment-detail request is
     * skipped.
     */
    private CommentDetailResponse initialResponse;
    private ReplyCommentsListResponse replyListResponse;
    /**
     * loadNextPage sets loadingPage to true, and the scroll listener requests no upward page while
     * it stays true. scrollingDown holds only the sign of the last scroll delta and chooses which
     * end of pageStates loadNextPage extends.
     */
    private boolean loadingPage, scrollingDown;
    /**
     * nextPage is kept between loadNextPage calls and is not reset when the edge page is not
     * ready.
     */
    private int scrollState, nextPage, pageIndex;
    /**
     * Maps page number to state. As a TreeMap it iterates in ascending page order, so the first
     * and last entries are the lowest and highest pages held. A page is put with 0 when requested,
     * and loadNextPage steps past an edge page only when its value is 1.
     */
    private Map pageStates;
    private RecyclerView emojiRecycler;
    /**
     * Tells onContentDetailLoaded whether the fetched content should open the player (set by the
     * View post button) or only fill the post preview (set by the loading paths).
     */
    private boolean openVideoOnLoad, showKeyboard;

    /**
     * Returns the last entry of a map, or null when it is empty, using the LinkedHashMap tail when
     * the map is one.
     */
    public static Map.Entry getLastEntry(Map map) {
        try {
            if (map instanceof LinkedHashMap) {
                return getLinkedHashMapTail(map);
            }
        } catch (Exception e) {
        }
        // pageStates is a TreeMap, so calls from this class take this path. A reflection failure
        // on a LinkedHashMap also lands here.
        return findLastEntry(map);
    }

    /**
     * Walks the whole entry set and keeps the last entry seen. For the TreeMap pageStates this is
     * the highest page, so pages {2, 3, 4} give 4.
     */
    private static Map.Entry findLastEntry(Map map) {
        Iterator iterator = map.entrySet().iterator();
        Map.Entry lastEntry = null;
        while (iterator.hasNext()) {
            lastEntry = (Map.Entry) iterator.next();
        }
        return lastEntry;
    }

    // Reads the private "tail" entry of a LinkedHashMap through reflection.
    private static Map.Entry getLinkedHashMapTail(Map map) throws IllegalAccessException, NoSuchFieldException {
        Field tail = map.getClass().getDeclaredField("tail");
        tail.setAccessible(true);
        return (Map.Entry) tail.get(map);
    }

    /**
     * Swaps the loading animation for the parent comment layout. If the animation view is absent,
     * the parent layout's visibility is left as it is.
     */
    private void hideLoadingAnimation() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
            parentCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates prefs and the empty taggedUsers map as well as finding views, so it must run before
     * initRecyclers and before any text-watcher callback. Back, send, the tag button and the
     * view-more bar all route to onClick, and the edit text gets this activity as its TextWatcher.
     */
    private void initViews() {
        prefs = new Prefs(this);
        taggedUsers = new HashMap();
        parentCommentLayout = findViewById(R.id.parent_comment_layout);
        loadAnimation = findViewById(R.id.load_animation);
        emojiRecycler = findViewById(R.id.recycler_emoji);
        viewPostLayout = findViewById(R.id.view_post_layout);
        viewPostButton = findViewById(R.id.view_post);
        videoImage = findViewById(R.id.video_image);
        userNameText = findViewById(R.id.user_name);
        soundNameText = findViewById(R.id.sound_name);
        commentRoot = findViewById(R.id.comment_root);
        viewMoreLayout = findViewById(R.id.view_more_comment);
        tagUserButton = findViewById(R.id.tag_user);
        tagUserList = findViewById(R.id.tagUserList);
        commenterName = findViewById(R.id.commentor_name);
        commentImageLayout = findViewById(R.id.comment_image_layout);
        tagUserCardView = findViewById(R.id.tag_user_card_view);
        // The suggestion list uses the custom layout manager, while the reply list set up in
        // initRecyclers uses a reversed LinearLayoutManager.
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(this);
        tagUserList.setLayoutManager(mLayoutManager);
        tagUserAdapter = new TaggedUserListAdapter(this, this);
        tagUserList.setAdapter(tagUserAdapter);
        circleTextView = findViewById(R.id.text_with_circle_bg);
        deleteIcon = findViewById(R.id.delete_comment);
        commentTime = findViewById(R.id.comment_time);
        commenterIcon = findViewById(R.id.commentator_icon);
        commentText = findViewById(R.id.comment_text);
        likeCount = findViewById(R.id.like_count);
        replyButton = findViewById(R.id.reply_button);
        likeImage = findViewById(R.id.like_image);
        likeContainer = findViewById(R.id.like_container);
        commentsProgress = findViewById(R.id.comments_progress);
        sendButton = findViewById(R.id.send_comment);
        commentEditText = findViewById(R.id.comment_edit_text);
        commentRecyclerView = findViewById(R.id.comment_recycler_view);
        backButton = findViewById(R.id.back_button);
        noCommentsText = findViewById(R.id.no_comments_found_text);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentEditText.addTextChangedListener(this);
        tagUserButton.setOnClickListener(this);
        // The view-more bar starts hidden; the scroll listener hides it again after loading a
        // lower page.
        setLayoutVisibility(viewMoreLayout, View.GONE);
        viewMoreLayout.setOnClickListener(this);
    }

    private void openUserProfile(String userId) {
        // An empty or null user code is ignored, so tapping a name without a code does nothing.
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(CommentReplyRedirectionActivity.this, UserProfileActivity.class);
            intent.putExtra("sourceScreen", "CommentReply");
            intent.putExtra("creator_user_code", userId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }


    private SpannableStringBuilder highlightTags(String content) {
        // Span offsets are found in the raw string and applied to the same unparsed text, so they
        // line up.
        Spanned spanned = new SpannableStringBuilder(content);
        final SpannableStringBuilder strinBuilder = new SpannableStringBuilder(spanned);
        try {
            // Each @mention made of letters, digits, '.', '_' or '-' is checked by name against
            // taggedUsers. Only matches get a span, and the span covers the '@' too: for "hi
            // @ana_b" the span is 3..9 and the stored tag range is 4..9.
            Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher m = p.matcher(content);
            while (m.find()) {
                final int start = m.start();
                final int end = m.end();
                // With nothing tagged, the text comes back with no spans.
                if (taggedUsers.size() > 0) {
                    final String subMention = content.substring(start + 1, end);
                    Iterator itr = taggedUsers.values().iterator();
                    while (itr.hasNext()) {
                        SpannableTags element = (SpannableTags) itr.next();
                        if (element.getUserName().equals(subMention)) {
                            try {
                                SpannableTags tagUser = new SpannableTags();
                                tagUser.setEnd(end);
                                tagUser.setStart(start + 1);
                                tagUser.setUserCode(element.getUserCode());
                                tagUser.setUserName(element.getUserName());
                                taggedUsers.remove(element);
                                // Re-puts the tag with offsets taken from this text, so later
                                // caret checks in afterTextChanged compare against current
                                // positions.
                                taggedUsers.put(tagUser.getUserCode(), tagUser);
                                final String tagName = content.substring(start, end);
                                // The click handler is empty; in the input box the span only marks
                                // the tag, unlike the spans highlightTagsInText puts on displayed
                                // comments.
                                UnderlinedSpan clickableSpan = new UnderlinedSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }
                                };
                                strinBuilder.setSpan(clickableSpan, start, end, 0);
                            } catch (Exception e) {
                                Logger.logException(TAG, e);
                            }
                            // The break also stops the iteration right after the map was changed,
                            // so the iterator is not advanced over a modified map.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return strinBuilder;
    }

    private void setLayoutVisibility(LinearLayout visibilityLayout, int visibility) {
        visibilityLayout.setVisibility(visibility);
    }


    /**
     * Copy is shown in every case. self_video adds delete and edit, other_video_self_comment adds
     * only delete, and any other non-empty type adds neither. Report appears only when the type is
     * empty or null.
     */
    private void updateActionVisibility(String type, TextView copy, TextView report, TextView delete, TextView edit) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("self_video")) {
                copy.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("other_video_self_comment")) {
                copy.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
            } else {
                copy.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
            }
        } else {
            copy.setVisibility(View.VISIBLE);
            report.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }

    }

    private void handleMessage(String message) {
        // Intentionally empty.
    }

    @Override
    public void onResult(String index) {
        try {
            // Appends the given string with a space on each side and re-renders through
            // highlightTags so existing tags keep their underline. The caret then moves to the
            // end, and any failure is swallowed.
            String prevText = commentEditText.getText().toString();
            String textToAppend = " " + index + " ";
            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(highlightTags(prevText + textToAppend), TextView.BufferType.SPANNABLE);
            int length = commentEditText.length();
            commentEditText.setSelection(length);
            commentEditText.requestFocus();
        } catch (Exception e) {

        }
    }


    public void hideKeyboard(Activity contextpar) {
        try {
            AppUtils.hideKeyboard(contextpar);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

    }

    @Override
    public void onContentDetailLoaded(ContentDetailResponse contentDetailResponse) {
        // Only code 200 with a content list is used. Codes 404 and 400 show the not-available
        // message, and any other code shows the generic error.
        if (contentDetailResponse.getCode() == 200 && contentDetailResponse.getData() != null && contentDetailResponse.getData().getContentList() != null) {
            content = contentDetailResponse.getData().getContentList();
            // openVideoOnLoad is set by whoever sent the request: true from the View post button,
            // false from the loading paths.
            if (openVideoOnLoad) {
                openVideoPlayer(contentDetailResponse.getData().getContentList());
            } else {
                bindVideoInfo(content);
            }

        } else {
            AppUtils.showToast(CommentReplyRedirectionActivity.this, contentDetailResponse.getCode() == 404 || contentDetailResponse.getCode() == 400 ? getString(R.string.content_not_available) : getString(R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onContentDetailError() {
        AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
    }

    /**
     * Builds a title-less dialog whose buttons depend on type through updateActionVisibility.
     * position travels to the delete listener and, for edits, into editPosition.
     */
    public void showCommentActionDialog(final Context context, int position, final CommentListBean comment, String type) {
        try {
            final Dialog commentActionDialog = new Dialog(context);
            commentActionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            commentActionDialog.setContentView(R.layout.comment_action_dialog);

            TextView copyButton = commentActionDialog
                    .findViewById(R.id.copyComment);
            TextView reportButton = commentActionDialog.findViewById(R.id.reportComment);
            TextView deleteButton = commentActionDialog.findViewById(R.id.deleteComment);
            TextView editButton = commentActionDialog.findViewById(R.id.editComment);
            updateActionVisibility(type, copyButton, reportButton, deleteButton, editButton);

            copyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commentActionDialog != null) {
                        commentActionDialog.dismiss();
                    }
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is the comment_copy string, and the toast shows the
                        // comment text followed by that same string.
                        ClipData clip = ClipData.newPlainText(getString(R.string.comment_copy), comment.getComment());
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        AppUtils.showToast(CommentReplyRedirectionActivity.this, comment.getComment() + " " + getString(R.string.comment_copy));
                    } catch (Exception e) {
                    }
                }
            });

            // Report only closes the dialog.
            reportButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commentActionDialog != null) {
                        commentActionDialog.dismiss();
                    }
                }
            });

            // Delete is handed to ConfirmClickListener together with the row position and this
            // dialog.
            deleteButton.setOnClickListener(new ConfirmClickListener(CommentReplyRedirectionActivity.this, comment, position, commentActionDialog));

            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (commentActionDialog != null) {
                            commentActionDialog.dismiss();
                        }
                        // Order matters here. The plain text goes in first, restoreTaggedUsers
                        // rebuilds tags from the comment's tag string, onCommentTextUpdated moves
                        // their ranges to where the names sit, and only then is the spanned
                        // version set. The appended space leaves the caret after the last mention
                        // rather than touching it.
                        editingComment = comment;
                        editPosition = position;
                        commentEditText.setText(comment.getComment() + " ");
                        String prevText = commentEditText.getText().toString();
                        isEditing = true;
                        // tagUsers starts as the comment's original tag string, and it is what the
                        // edit send uses if no tag is left in taggedUsers.
                        tagUsers = comment.getTagUsers();
                        restoreTaggedUsers(comment);
                        onCommentTextUpdated(commentEditText.getText().toString());
                        commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                        commentEditText.setText(highlightTags(prevText), TextView.BufferType.SPANNABLE);
                        commentEditText.setSelection(prevText.length());
                        AppUtils.showKeyboard(CommentReplyRedirectionActivity.this);
                        commentEditText.requestFocus();
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });

            Window window = commentActionDialog.getWindow();
            // Full width, centred, with a transparent decor background so only the dialog layout's
            // own background shows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            commentActionDialog.show();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public void onCommentLiked(CommentListBean comment, int position) {
        // Liking a reply goes straight to the network call; the unlike and delete callbacks below
        // do nothing in this class.
        likeComment(CommentReplyRedirectionActivity.this, comment, position);
    }

    @Override
    public void onCommentUnliked(CommentListBean comment, int position) {

    }

    @Override
    public void onCommentReplied(CommentListBean comment, int position, String type) {
        // The adapter's reply callback opens the action dialog instead of starting a reply,
        // passing the type that decides which actions show.
        showCommentActionDialog(CommentReplyRedirectionActivity.this, position, comment, type);
    }

    @Override
    public void onCommentDeleted(CommentListBean comment, int position) {
    }

    /*TAGGING*/
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Snapshot that afterTextChanged compares with the new text. A setText that keeps the same
        // characters and only changes spans gives equal lengths, and that equality stops
        // afterTextChanged from reacting to its own setText calls.
        previousText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Logger.log(TAG, "onTextChanged i: " + start);

    }

    private void onCommentTextUpdated(String text) {
        // Moves each tag's range to where its name now sits, without touching spans. When a name
        // occurs several times, each match overwrites the range, so the last occurrence wins.
        if (taggedUsers.size() > 0) {
            Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher m = p.matcher(text);
            while (m.find()) {
                final int start = m.start();
                final int end = m.end();
                final String subMention = text.substring(start + 1, end);
                Iterator itr = taggedUsers.values().iterator();
                while (itr.hasNext()) {
                    SpannableTags element = (SpannableTags) itr.next();
                    if (element.getUserName().equals(subMention)) {
                        element.setStart(start + 1);
                        element.setEnd(end);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable charSequence) {
        // The send icon takes the accent colour when there is text and the disabled colour when
        // the box is empty.
        currentText = charSequence.toString();
        if (!TextUtils.isEmpty(currentText)) {
            setSendButtonColor(R.color.colorAccent);
        } else {
            setSendButtonColor(R.color.comment_disable_color);
        }
        // The suggestion card is hidden on every edit and shown again below only when the caret is
        // inside a mention.
        tagUserCardView.setVisibility(View.GONE);
        if (currentText.length() != previousText.length()) {
            int i = commentEditText.getSelectionStart();
            String text = "";
            // A negative selection start means the field has no caret, so nothing more is done.
            if (i < 0) {
                return;
            }
            if (taggedUsers.size() > 0) {
                try {
                    Iterator itr = taggedUsers.values().iterator();
                    while (itr.hasNext()) {
                        SpannableTags element = (SpannableTags) itr.next();

                        // A caret inside a tag's range [start, end) means the tagged name is being
                        // edited, so the tag is dropped, the text is re-rendered without its
                        // underline and the caret is put back. For example, deleting the 'b' of a
                        // 4..9 tag in "hi @ana_b" leaves the caret at 8, inside the range, so
                        // ana_b is untagged.
                        if ((i >= element.getStart() && i < element.getEnd())) {
                            taggedUsers.remove(element.getUserCode());
                            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                            commentEditText.setText(highlightTags(currentText), TextView.BufferType.SPANNABLE);
                            if (i <= currentText.length()) {
                                commentEditText.setSelection(i);
                            }
                            currentMention = "";
                            // Breaking right after the removal keeps the iterator from advancing
                            // over the changed map.
                            break;
                        }
                    }

                    // Re-aligns the remaining tags with the edited text, in the same way
                    // onCommentTextUpdated does.
                    Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
                    Matcher m = p.matcher(currentText);
                    while (m.find()) {
                        final int start = m.start();
                        final int end = m.end();
                        final String subMention = currentText.substring(start + 1, end);
                        Iterator tagIterator = taggedUsers.values().iterator();
                        while (tagIterator.hasNext()) {
                            SpannableTags element = (SpannableTags) tagIterator.next();
                            if (element.getUserName().equals(subMention)) {
                                element.setStart(start + 1);
                                element.setEnd(end);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
            Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher m = p.matcher(currentText);
            while (m.find()) {
                // A caret anywhere from the '@' to just after the last character counts as inside
                // the mention, so the list opens while typing at the end of a name. For "hi @an"
                // with the caret at 6, mentionStart becomes 4 and currentMention becomes "an".
                if (i >= m.start() && i <= m.end()) {
                    showTagUserList();
                    mentionStart = m.start() + 1;
                    currentMention = currentText.substring(m.start() + 1, m.end());
                    // A one-character mention filters with an empty string, and longer ones filter
                    // by their text: "@a" passes "" while "@an" passes "an".
                    if (TextUtils.isEmpty(currentMention) || currentMention.length() <= 1) {
                        text = "";
                        filterTagUsers(text);
                    } else {
                        filterTagUsers(currentMention);
                    }
                    break;

                }
            }
        }

    }

    private void showTagUserList() {
        // The cached user list is used when it is non-empty, and it is loaded into the adapter
        // only if the adapter has no users yet. Otherwise a logged-in user triggers a fetch of
        // page 1 of the common user list, and the card stays hidden for this keystroke.
        if (ContentCache.getInstance().getTrackList() != null && ContentCache.getInstance().getTrackList().size() > 0) {
            tagUserCardView.setVisibility(View.VISIBLE);
            if (tagUserAdapter.getUsers() == null || tagUserAdapter.getUsers().size() <= 0) {
                tagUserAdapter.setUsers(ContentCache.getInstance().getTrackList());
            }
        } else {
            if (prefs.isLoggedIn()) {
                ApiCallManager.getInstance(this).fetchCommonUserList(1);
            }
        }
    }

    /**
     * Works like highlightTags, but on an already rendered Spanned and a map owned by the caller,
     * and its spans open the tagged user's profile. Matching runs on the rendered text, so offsets
     * refer to what the TextView shows rather than the HTML source.
     */
    private SpannableStringBuilder highlightTagsInText(Spanned content, final TextView view, String type, final Map taggedUserList, String comment) {
        String modifiedText = content.toString();
        final SpannableStringBuilder strinBuilder = new SpannableStringBuilder(content);
        try {
            Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher m = p.matcher(modifiedText);
            while (m.find()) {
                final int start = m.start();
                final int end = m.end();
                if (taggedUserList.size() > 0) {
                    final String subMention = modifiedText.substring(start + 1, end);
                    Iterator itr = taggedUserList.values().iterator();
                    while (itr.hasNext()) {
                        final SpannableTags element = (SpannableTags) itr.next();
                        if (element.getUserName().equals(subMention)) {
                            try {
                                SpannableTags tagUser = new SpannableTags();
                                tagUser.setEnd(end);
                                tagUser.setStart(start + 1);
                                tagUser.setUserCode(element.getUserCode());
                                tagUser.setUserName(element.getUserName());
                                // Each tag is replaced under the same user code with fresh
                                // positions, so the map keeps its size.
                                taggedUserList.remove(element.getUserCode());
                                taggedUserList.put(tagUser.getUserCode(), tagUser);
                                UnderlinedSpan clickableSpan = new UnderlinedSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        // The click reads the code from the entry matched in the
                                        // loop, so each span opens its own user's profile.
                                        openUserProfile(element.getUserCode());
                                    }
                                };
                                strinBuilder.setSpan(clickableSpan, start, end, 0);
                            } catch (Exception e) {
                                Logger.logException(TAG, e);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, e + "");
        }
        return strinBuilder;
    }

    public void setTaggedText(TextView view, String type, Map taggedUserList, String comment) {
        // The first text the view ever had is kept in its tag, and later calls do not overwrite
        // it.
        if (view.getTag() == null) {
            view.setTag(view.getText());
        }
        try {

            view.setText(comment);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            // Plain text goes in first, then the version with spans. LinkMovementMethod must be
            // set for the underlined spans to receive clicks.
            // Links embedded in the HTML are dropped; other formatting stays.
            SpannableStringBuilder shown = new SpannableStringBuilder(Html.fromHtml(comment));
            for (URLSpan span : shown.getSpans(0, shown.length(), URLSpan.class)) shown.removeSpan(span);
            view.setText(highlightTagsInText(shown, view, type, taggedUserList, comment), TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            Logger.log(TAG, "Max line:  " + view.getText().toString() + " : " + e);
        }
    }

    private void filterTagUsers(String mention) {
        // Filtering is skipped when the adapter has not been created yet.
        if (tagUserAdapter != null) {
            tagUserAdapter.getFilter().filter(mention);
        }
    }

    private void setSendButtonColor(int color) {
        // SRC_IN tints the icon's shape with the given colour resource.
        sendButton.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN);
    }

    private boolean isAlreadyTagged(CommonUserListResponse.DataBean.UserListBean userItem, boolean fromList) {
        // Compares by user name, not code. A hit also clears currentMention, and fromList controls
        // the already-tagged toast; onActivityResult passes false so duplicates are skipped
        // silently.
        if (taggedUsers.size() > 0) {
            Iterator itr = taggedUsers.values().iterator();
            while (itr.hasNext()) {
                SpannableTags element = (SpannableTags) itr.next();
                if (element.getUserName().equals(userItem.getUserName())) {
                    currentMention = "";
                    if (fromList) {
                        AppUtils.showToast(this, getString(R.string.already_tagged));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /*END TAGGING*/
    @Override
    public void onUserClicked(CommonUserListResponse.DataBean.UserListBean user) {
        try {
            tagUserCardView.setVisibility(View.GONE);
            // Analytics is sent before the duplicate check, so a rejected pick is counted too.
            trackTaggedUserClick(user);
            if (taggedUsers.size() > 0) {
                Iterator itr = taggedUsers.values().iterator();
                while (itr.hasNext()) {
                    SpannableTags element = (SpannableTags) itr.next();
                    if (element.getUserName().equals(user.getUserName())) {
                        currentMention = "";
                        AppUtils.showToast(this, getString(R.string.already_tagged));
                        return;
                    }
                }
            }

            // A space is appended before splicing so the chosen name gets a separator. With "hi
            // @an", mentionStart 4, currentMention "an" and user ana_b, the text "hi @an " becomes
            // "hi @" + "ana_b" + " " = "hi @ana_b ".
            String prevText = commentEditText.getText().toString() + " ";
            String userName = user.getUserName();
            String newText = "";
            if (!TextUtils.isEmpty(currentMention)) {
                newText = prevText.substring(0, mentionStart) + userName + prevText.substring(mentionStart + currentMention.length(), prevText.length());
            } else {
                // With no partial mention, the name is inserted at mentionStart and nothing is
                // removed.
                newText = prevText.substring(0, mentionStart) + userName + prevText.substring(mentionStart, prevText.length());
            }

            SpannableTags tagUser = new SpannableTags();
            Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher m = p.matcher(newText);
            // Fallback end used if the regex does not find the name; otherwise the match's end is
            // used. In the example the match is 3..9, so the tag range is 4..9.
            int end = mentionStart + (user.getUserName().length());
            while (m.find()) {
                final int start = m.start();
                final int matchEnd = m.end();
                final String subMention = newText.substring(start + 1, matchEnd);
                if (subMention.equals(user.getUserName())) {
                    tagUser.setStart(start + 1);
                    tagUser.setEnd(matchEnd);
                    end = matchEnd;
                    break;
                }
            }
            tagUser.setUserName(user.getUserName());
            tagUser.setUserCode(user.getUserCode());
            taggedUsers.put(tagUser.getUserCode(), tagUser);

            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(highlightTags(newText), TextView.BufferType.SPANNABLE);
            try {
                // The caret goes one past the name, after the added space, which is 10 for "hi
                // @ana_b ". The guard and the catch cover a position beyond the text.
                if (end <= newText.length()) {
                    commentEditText.setSelection(end + 1);
                }
            } catch (IndexOutOfBoundsException e) {

            }
            currentMention = "";
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public void onCommentDetailError(String message) {

    }

    @Override
    public void onCommentDetailLoaded(CommentDetailResponse commentDetailResponse) {
        // Handles the result of the fetchCommentDetail call made by loadComments. A missing
        // content gets a stub with the id, the owner code and an empty name, and that empty name
        // makes isUserProfileIncomplete true, so a stub is always followed by a full
        // content-detail request.
        if (commentDetailResponse != null && commentDetailResponse.getCode() == 200) {
            if (commentDetailResponse.getData() != null) {
                if (content == null) {
                    content = new ContentListBean();
                    content.set_id(commentDetailResponse.getData().getContentId());
                    content.setUserCode(commentDetailResponse.getData().getContentUserCode());
                    content.setName("");
                }
                if (commentDetailResponse.getData() != null && commentDetailResponse.getData().getCommentDetails() != null) {
                    // parentComment is set before loadComments runs, so that call goes straight to
                    // loadReplies with the page the response names; that page is then recorded in
                    // pageStates as 0.
                    parentComment = commentDetailResponse.getData().getCommentDetails();
                    bindParentComment(CommentReplyRedirectionActivity.this, commentDetailResponse.getData().getCommentDetails());
                }
                if (isUserProfileIncomplete()) {
                    openVideoOnLoad = false;
                    ApiCallManager.getInstance(this).fetchContentDetail(content.get_id(), this);
                } else {
                    bindVideoInfo(content);
                }
                loadComments(CommentReplyRedirectionActivity.this, commentDetailResponse.getData().getPage());
                pageStates.put(commentDetailResponse.getData().getPage(), 0);
            }
        } else if (commentDetailResponse != null && commentDetailResponse.getCode() == 404) {
            // A 404 shows the server's message and closes the screen; a null response or any other
            // code does nothing here.
            AppUtils.showToast(this, commentDetailResponse.getMessage());
            finish();
        }
    }

    private boolean isUserProfileIncomplete() {
        // Incomplete means either the display name or the user name is empty, and callers then
        // fetch the full content detail.
        if (TextUtils.isEmpty(content.getName()) || TextUtils.isEmpty(content.getUserName())) {
            return true;
        } else {
            return false;
        }
    }

    private void trackTaggedUserClick(CommonUserListResponse.DataBean.UserListBean user) {
        try {
            // Interaction event for choosing a user from the suggestion list, with the picked user
            // name and the content category.
            AppUtils.sendAnalyticsEvent(this, "Interaction",
                    "", user.getUserName(), "",
                    "SCR_CommentPage", "Tagged_User_click",
                    "", "", "",
                    "", "", "", "",
                    content.getCategory() + "", "", String.valueOf(131));
        } catch (Exception e) {

        }

    }

    private void scrollRecyclerDelayed(final int position) {
        // Skips the jump when the list or adapter is missing, when position is -1, or when
        // position exceeds the comment count; a position equal to the count still passes. The
        // scroll itself is posted 50 ms later.
        if (commentRecyclerView != null && position != -1 && commentAdapter != null && commentAdapter.getComments().size() >= position)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentRecyclerView != null)
                        commentRecyclerView.scrollToPosition(position);
                }
            }, 50);
    }

    private void scrollRecyclerTo(final int scrollTo, int scrollPos) {
        // Smooth-scrolls to scrollPos at once and, if scrollTo is valid by the same checks as
        // scrollRecyclerDelayed, to scrollTo 300 ms later.
        if (commentRecyclerView != null) commentRecyclerView.smoothScrollToPosition(scrollPos);

        if (commentRecyclerView != null && scrollTo != -1 && commentAdapter != null && commentAdapter.getComments().size() >= scrollTo)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentRecyclerView != null)
                        commentRecyclerView.smoothScrollToPosition(scrollTo);
                }
            }, 300);
    }


    private void initRecyclers() {
        try {
            emojiRecycler.setAdapter(new EmojiAdapter(CommentReplyRedirectionActivity.this, this));
            // reverseLayout is true, so adapter position 0 sits at the bottom next to the input;
            // onCommentAdded scrolls to 0 after adding for this reason.
            LinearLayoutManager layoutManager = new LinearLayoutManager(CommentReplyRedirectionActivity.this, RecyclerView.VERTICAL, true);
            commentRecyclerView.setLayoutManager(layoutManager);
            commentAdapter = new CommentReplyAdapter(CommentReplyRedirectionActivity.this, this, commentId);
            commentRecyclerView.setAdapter(commentAdapter);
            // With an empty adapter this shows the loading animation and hides the parent comment
            // until replies arrive.
            updateLoadingState();
            if (AppUtils.isNetworkAvailable(this)) {
                // Page 1 here only starts the chain in loadComments. When parentComment is not
                // known yet, the page actually requested comes from the comment detail.
                loadComments(CommentReplyRedirectionActivity.this, 1);
            } else {
                AppUtils.showToast(this, getString(R.string.internet_not_detected));
            }
            commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        scrollState = newState;
                        int visibleItemCount = commentRecyclerView.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            Logger.log(TAG, "oppositScroll: " + scrollingDown);
                            // For example, with 20 items, 8 attached children and first visible
                            // position 7, 20 - 8 = 12 is not above 7 + 5, so the next higher page
                            // is requested. The loadingPage flag blocks this branch until it is
                            // cleared.
                            if (!loadingPage && (totalItemCount - visibleItemCount) <= (pastVisiblesItems + 5) && !scrollingDown) {
                                loadNextPage();
                            } else if (pastVisiblesItems == 0 && scrollingDown) {
                                loadNextPage();
                                setLayoutVisibility(viewMoreLayout, View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Logger.log(TAG, e + "");
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    try {
                        // A negative dy clears scrollingDown, and zero or a positive dy sets it.
                        if (dy < 0) {
                            scrollingDown = false;

                        } else {
                            scrollingDown = true;
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });

            // On the intent path parentComment is already set and is bound here. When the detail
            // is still being fetched it is null, bindParentComment returns early, and
            // onCommentDetailLoaded binds it later.
            bindParentComment(CommentReplyRedirectionActivity.this, parentComment);

            viewPostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the player directly when content is complete; otherwise it fetches the
                    // detail with openVideoOnLoad true so onContentDetailLoaded opens the player.
                    if (AppUtils.isNetworkAvailable(CommentReplyRedirectionActivity.this)) {
                        if (isUserProfileIncomplete()) {
                            openVideoOnLoad = true;
                            ApiCallManager.getInstance(CommentReplyRedirectionActivity.this).fetchContentDetail(content.get_id(), CommentReplyRedirectionActivity.this);
                        } else {
                            openVideoPlayer(content);
                        }

                    } else {
                        AppUtils.showToast(CommentReplyRedirectionActivity.this, getString(R.string.no_internet_connection));
                    }

                }
            });
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

    }

    private void openVideoPlayer(ContentListBean contentList) {
        // Passes the player a one-item list through ContentCache rather than the intent, and
        // stores the content id in AppConstants.pendingDeviceId before starting the activity.
        ArrayList<ContentListBean> contentListBeanList = new ArrayList<>();
        contentListBeanList.add(contentList);
        ContentCache.getInstance().setPagedContents(contentListBeanList);
        AppConstants.pendingDeviceId = contentList.get_id();
        Intent intent = new Intent(CommentReplyRedirectionActivity.this, ProfileVideoPlayerActivity.class);
        intent.putExtra("user_player_view_type", "SearchBannerPromotionView");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void bindVideoInfo(ContentListBean contentList) {
        // A null content hides the whole post preview; otherwise the thumbnail, name and music
        // title are shown.
        if (contentList != null) {
            viewPostLayout.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(contentList.getThumbnailURL());
            videoImage.setImageURI(uri);
            userNameText.setText(contentList.getName());
            soundNameText.setText(contentList.getMusicTitle());
        } else {
            viewPostLayout.setVisibility(View.GONE);
        }

    }

    private void bindParentComment(Context context, CommentDetailResponse.DataBean.CommentDetailsBean commentsBean) {
        // A null comment leaves the header untouched, which happens while the detail is still
        // being fetched.
        if (commentsBean == null) {
            return;
        }
        commentText.setText(Html.fromHtml(commentsBean.getComment()));
        commenterName.setText(commentsBean.getName().trim());
        // An empty time-ago string falls back to the just-now text.
        String timeAgo = AppUtils.getTimeAgoFromSeconds(commentsBean.getCreatedAt());
        if (!TextUtils.isEmpty(timeAgo)) {
            commentTime.setText(timeAgo);
        } else {
            commentTime.setText(getString(R.string.just_now));
        }
        // With a profile photo the initial badge is hidden; without one the badge shows the name's
        // initial over a random rounded background.
        if (!TextUtils.isEmpty(commentsBean.getProfilePhoto())) {
            circleTextView.setVisibility(View.GONE);
            AppUtils.loadImageWithPlaceholder(context, commenterIcon, commentsBean.getProfilePhoto(), R.drawable.rounded_backgroud_bg_one);
        } else {
            circleTextView.setVisibility(View.VISIBLE);
            circleTextView.setText
                    (AppUtils.getInitial(commentsBean.getName()));
            commenterIcon.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
        }

        likeImage.setImageDrawable(context.getResources().getDrawable(commentsBean.getLikedByMe() == 1 ? R.drawable.ic_comment_like_active : R.drawable.ic_comment_like_inactive));
        // The like count is written only when present and not abbreviated according to
        // AppUtils.isAbbreviatedCount, and an empty string shows 0. In every other case the view
        // keeps its previous text.
        if (commentsBean.getLikeCount() != null && !AppUtils.isAbbreviatedCount(commentsBean.getLikeCount()))
            likeCount.setText(TextUtils.isEmpty(commentsBean.getLikeCount()) ? "0" : commentsBean.getLikeCount());
        // Tapping like on the parent comment does nothing in this screen.
        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showKeyboard(CommentReplyRedirectionActivity.this);
                // Prefills a mention of the parent's author and opens the keyboard on the input.
                startReplyToUser(parentComment);
                commentEditText.requestFocus();


            }
        });

        commenterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserProfile(commentsBean.getUserCode());
            }
        });
        commentImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserProfile(commentsBean.getUserCode());
            }
        });
    }

    private void startReplyToUser(CommentDetailResponse.DataBean.CommentDetailsBean commentListBean) {
        // Skips the prefill when the author's code equals the stored device id, which this class
        // sends as the user code in its requests; the keyboard is still shown. Otherwise it tags
        // the author, records taggedUserCode and puts "@name " in the box with the caret at the
        // end.
        if (!prefs.getDeviceId().equalsIgnoreCase(commentListBean.getUserCode())) {
            try {
                SpannableTags tagUser = new SpannableTags();
                tagUser.setUserCode(commentListBean.getUserCode());
                tagUser.setUserName(commentListBean.getUserName());
                tagUser.setStart(1);
                tagUser.setEnd(prefs.getUserPhone().length() + 1);
                taggedUsers.put(tagUser.getUserCode(), tagUser);
                taggedUserCode = tagUser.getUserCode();
                commentEditText.setText("@" + commentListBean.getUserName() + " ");
                commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                commentEditText.setText(highlightTags(commentEditText.getText().toString()), TextView.BufferType.SPANNABLE);
                commentEditText.setSelection(commentEditText.getText().length());

            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
        AppUtils.showKeyboard(CommentReplyRedirectionActivity.this);
        commentEditText.requestFocus();
    }

    private void restoreTaggedUsers(CommentListBean comment) {
        // Parses tag strings of the form name#code joined by commas, the format onClick builds.
        // Only names found in the comment text are kept, with the range of their first occurrence:
        // "hi @ana_b" with "ana_b#u1" gives u1 mapped to 4..9. The map is cleared only when the
        // tag string is non-empty.
        if (!TextUtils.isEmpty(comment.getTagUsers())) {
            String[] users = comment.getTagUsers().split(",");
            taggedUsers.clear();
            for (String user : users) {
                String[] array = user.split("#");
                if (comment.getComment().contains(array[0])) {
                    SpannableTags tagUser = new SpannableTags();
                    tagUser.setUserName(array[0]);
                    tagUser.setUserCode(array[1]);
                    tagUser.setStart(comment.getComment().indexOf(array[0]));
                    tagUser.setEnd(comment.getComment().indexOf(array[0]) + array[0].length());
                    taggedUsers.put(tagUser.getUserCode(), tagUser);
                }

            }
        }
    }

    /**
     * Same parsing as restoreTaggedUsers, but into a fresh map that is used once to render the
     * parent comment's clickable tags.
     */
    private void bindCommentTags(CommentDetailResponse.DataBean.CommentDetailsBean commentObject) {
        Map taggedUserList = new HashMap<String, SpannableTags>();
        if (!TextUtils.isEmpty(commentObject.getTagUsers())) {
            String[] users = commentObject.getTagUsers().split(",");
            taggedUserList.clear();
            for (String user : users) {
                String[] array = user.split("#");
                if (commentObject.getComment().contains(array[0])) {
                    SpannableTags tagUser = new SpannableTags();
                    tagUser.setUserName(array[0]);
                    tagUser.setUserCode(array[1]);
                    tagUser.setStart(commentObject.getComment().indexOf(array[0]));
                    tagUser.setEnd(commentObject.getComment().indexOf(array[0]) + array[0].length());
                    taggedUserList.put(tagUser.getUserCode(), tagUser);
                }

            }
        }
        setTaggedText(commentText, "", taggedUserList, commentObject.getComment());
    }
    /*TAGGING END*/

    public void loadComments(Context ctx, int page) {
        try {
            // A missing content or parent means this is the first load. Both come from
            // initialResponse when the intent had one; otherwise fetchCommentDetail is sent, and
            // onCommentDetailLoaded calls back here. In this branch the page argument is ignored
            // and the response's page is used.
            if (content == null || parentComment == null) {
                if (initialResponse != null && initialResponse.getData() != null) {
                    if (initialResponse.getData().getContentDetails() != null) {
                        content = new ContentListBean();
                        content = initialResponse.getData().getContentDetails();
                    } else if (content == null) {
                        content = new ContentListBean();
                        content.set_id(initialResponse.getData().getContentId());
                        content.setUserCode(initialResponse.getData().getContentUserCode());
                        content.setName("");
                    }
                    if (isUserProfileIncomplete()) {
                        openVideoOnLoad = false;
                        ApiCallManager.getInstance(this).fetchContentDetail(content.get_id(), this);
                    } else {
                        bindVideoInfo(content);
                    }
                    if (initialResponse.getData() != null && initialResponse.getData().getCommentDetails() != null) {
                        parentComment = initialResponse.getData().getCommentDetails();
                        bindParentComment(CommentReplyRedirectionActivity.this, initialResponse.getData().getCommentDetails());
                    }
                    loadReplies(ctx, initialResponse.getData().getPage());
                    // The first page is recorded as 0, meaning requested.
                    pageStates.put(initialResponse.getData().getPage(), 0);
                } else {
                    ApiCallManager.getInstance(this).fetchCommentDetail(this, 0, commentId);
                }
            } else {
                // With both known, the requested page is loaded directly.
                loadReplies(ctx, page);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "apiCallPortletPages: ", e);
        }
    }

    public void loadReplies(Context ctx, int page) {
        // Page 1 shows the progress bar and a please-wait text, and later pages hide the bar.
        // content and parentComment must both be set, which loadComments ensures; the result goes
        // to ReplyListCallback with the page number.
        if (page == 1) {
            commentsProgress.setVisibility(View.VISIBLE);
            noCommentsText.setText(getString(R.string.please_wait));
        } else {
            commentsProgress.setVisibility(View.GONE);
        }
        ReplyCommentRequest replyCommentRequest = new ReplyCommentRequest();
        replyCommentRequest.setContentId(content.get_id());
        replyCommentRequest.setContentUserCode(content.getUserCode());
        replyCommentRequest.setCommentId(parentComment.getCommentId());
        replyCommentRequest.setPage(page);
        replyCommentRequest.setUserCode(prefs.getDeviceId());
        replyCommentRequest.setLocale(ApiCallManager.createLocaleBean());
        ApiManager.getApiService(ctx).getReplyComments("application/json", AppUtils.getBearerToken(ctx, JetEncryptor.getInstance()), replyCommentRequest)
                .enqueue(new ReplyListCallback(this, ctx, page));
    }

    private void onCommentAdded(AddCommentResponse commentResponse) {
        // Adds the new reply to the adapter, jumps to position 0, which is the bottom of the
        // reversed list, clears the input and updates the placeholders. Nothing happens if the
        // adapter was never created.
        if (commentAdapter != null) {
            commentAdapter.addTopComment(commentResponse.getData());
            commentRecyclerView.scrollToPosition(0);
            commentEditText.setText("");
            updateEmptyState();
        }
    }

    private void updateLoadingState() {
        // A non-empty adapter reveals the parent comment. Otherwise the loading animation replaces
        // the parent and the no-comments text is hidden.
        if (commentAdapter != null && commentAdapter.getItemCount() != 0) {
            hideLoadingAnimation();
        } else {
            if (loadAnimation != null) {
                parentCommentLayout.setVisibility(View.GONE);
                loadAnimation.setVisibility(View.VISIBLE);
                noCommentsText.setVisibility(View.GONE);
            }
        }
    }

    private void updateEmptyState() {
        // Both branches end with the loading animation gone and the no-comments text hidden.
        if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
            noCommentsText.setVisibility(View.GONE);
            hideLoadingAnimation();
        } else {
            hideLoadingAnimation();
            noCommentsText.setVisibility(View.GONE);
        }
    }

    private void loadNextPage() {
        try {
            Map.Entry<Integer, Integer> entry = null;
            // Scrolling down extends below the lowest page held, and scrolling up extends past the
            // highest, but only from an edge page whose state is 1.
            if (scrollingDown) {
                entry = getFirstEntry(pageStates);
                if (entry != null && entry.getValue() == 1) {
                    nextPage = entry.getKey() - 1;
                }
            } else {
                entry = getLastEntry(pageStates);
                if (entry != null && entry.getValue() == 1) {
                    nextPage = entry.getKey() + 1;
                }
            }
            // A page is requested only when nextPage is at least 1, not past the last page in
            // replyListResponse, and not already in pageStates, which stops duplicates while a
            // page is still loading. For example, with pages {3:1, 4:1} and last page 6,
            // scrollingDown false loads 5 and scrollingDown true loads 2.
            if (nextPage > 0 && nextPage <= replyListResponse.getData().getLastPage() && !pageStates.containsKey(nextPage)) {

                loadingPage = true;
                // The page is marked 0 before the request so a second trigger finds it and skips.
                pageStates.put(nextPage, 0);
                loadComments(CommentReplyRedirectionActivity.this, nextPage);

            }

        } catch (Exception e) {
            Logger.log(TAG, e + "");
        }

    }

    /**
     * Lowest page for the TreeMap pageStates; null when the map is empty.
     */
    public static Map.Entry getFirstEntry(Map map) {
        if (map.isEmpty()) {
            return null;
        }
        return (Map.Entry) map.entrySet().iterator().next();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            AppUtils.hideKeyboard(this);
            finish();
            return;
        }
        if (v == sendButton) {
            String commentStrig;
            // New reply: it needs text, no edit in progress and a network connection, and the
            // keyboard is hidden before sending.
            if (commentEditText.getText().toString().length() > 0 && !isEditing) {
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast(this, getString(R.string.no_internet_connection));
                    return;
                }
                hideKeyboard(CommentReplyRedirectionActivity.this);
                commentStrig = commentEditText.getText().toString();
                trackReplyPost(commentStrig);
                if (taggedUsers.size() > 0) {
                    // Serialises tags as name#code joined by commas in the map's iteration order,
                    // for example "ana_b#u1,raj#u2". restoreTaggedUsers and bindCommentTags read
                    // this format.
                    StringBuffer strBuffer = new StringBuffer();
                    Iterator itr = taggedUsers.values().iterator();
                    while (itr.hasNext()) {
                        SpannableTags element = (SpannableTags) itr.next();
                        strBuffer.append(strBuffer.length() <= 0 ?
                                element.getUserName() + "#" + element.getUserCode() :
                                "," + element.getUserName() + "#" + element.getUserCode());
                    }
                    tagUsers = String.valueOf(strBuffer);
                }
                // With nothing tagged, tagUsers is sent as it stands, which is null unless an edit
                // set it, since every send tap resets it.
                postReply(CommentReplyRedirectionActivity.this, commentStrig, tagUsers);
                commentEditText.setText("");
            } else if (isEditing && commentEditText.getText().toString().length() > 0) {
                hideKeyboard(CommentReplyRedirectionActivity.this);
                commentStrig = commentEditText.getText().toString();
                if (taggedUsers.size() > 0) {
                    StringBuffer strBuffer = new StringBuffer();
                    Iterator itr = taggedUsers.values().iterator();
                    while (itr.hasNext()) {
                        SpannableTags element = (SpannableTags) itr.next();
                        strBuffer.append(strBuffer.length() <= 0 ?
                                element.getUserName() + "#" + element.getUserCode() :
                                "," + element.getUserName() + "#" + element.getUserCode());
                    }
                    tagUsers = String.valueOf(strBuffer);
                }

                editReply(CommentReplyRedirectionActivity.this, editingComment, editPosition, commentStrig, tagUsers);
                commentEditText.setText("");
                isEditing = false;
            }
            // Runs after either branch, and also when the text was empty and nothing was sent, so
            // every send tap clears the tags.
            if (taggedUsers != null) {
                taggedUsers.clear();
            }
            tagUsers = null;
        } else if (v == tagUserButton) {
            try {
                openTagFriendList();
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        } else if (v == viewMoreLayout) {
            try {
                // The bar is disabled against repeated taps, and scrollingDown is forced so
                // loadNextPage extends the lower end of the loaded pages.
                viewMoreLayout.setEnabled(false);
                scrollingDown = true;
                loadNextPage();
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }

    }

    private void trackReplyPost(String comment) {
        try {
            // Interaction event for posting a reply, carrying the parent comment's author, id and
            // name plus the content category; a second event records the reply text and source
            // screen.
            AppUtils.sendAnalyticsEvent(
                    this, "Interaction",
                    "comment", "",
                    tagUsers,
                    "SCR_CommentReplyPage",
                    "post_comment_click",
                    "",
                    parentComment.getUserCode(), parentComment.getCommentId(), parentComment.getName(),
                    "", "", "",
                    content.getCategory() + "",
                    "",
                    String.valueOf(131));

            PostInteractionEvents.trackPostReply(this, prefs.getDeviceId(), content.get_id(), content.getMusicTitle(),
                    content.getContentDescription(), content.getUserCode(), " ",
                    content.getIsPremium(), content.getUserTag(), " ", " ", VideoPlayerAnalytics.joinCategories(content.getCategory()),
                    content.getLanguage(),
                    "CommentReplyRedirectionActivity", sourceScreen, comment);
        } catch (Exception e) {

        }
    }

    private void openTagFriendList() {
        try {
            // Sends the picker a 500-character limit, the current text length and the codes of the
            // users already tagged. The result returns through onActivityResult with request code
            // 24.
            ArrayList<String> tagUsersList = new ArrayList<>();
            if (taggedUsers != null && taggedUsers.size() > 0) {
                tagUsersList.addAll(taggedUsers.keySet());
            }
            Intent intent = new Intent(this, TagFriendListActivity.class);
            int textLimit = 500;
            intent.putExtra("text_limit", textLimit);
            intent.putExtra("current_text_length", commentEditText.getText().toString().length());
            intent.putStringArrayListExtra("tagged_list", tagUsersList);
            startActivityForResult(intent, 24);


        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 24:
                switch (requestCode) {
                    case 24:
                        // list of selected friends/Tagged Users
                        if (data != null) {
                            // Merges the picker's selection into the input by rebuilding
                            // taggedUsers. Users who were tagged and are still selected keep their
                            // old tag, newly selected users get a mention appended, and whoever
                            // remains in preTaggedUsers afterwards was deselected.
                            Map preTaggedUsers = new HashMap(taggedUsers);
                            taggedUsers.clear();
                            String userName = "";
                            List<CommonUserListResponse.DataBean.UserListBean> selectedFriends = data.getParcelableArrayListExtra("friend_list");
                            try {
                                for (CommonUserListResponse.DataBean.UserListBean userBean : selectedFriends) {
                                    if (preTaggedUsers.containsKey(userBean.getUserCode())) {
                                        taggedUsers.put(userBean.getUserCode(), (SpannableTags) preTaggedUsers.get(userBean.getUserCode()));
                                        highlightTags(commentEditText.getText().toString());
                                        preTaggedUsers.remove(userBean.getUserCode());
                                    }
                                    // A user kept from the earlier tags is already in taggedUsers,
                                    // so no second mention is appended, and passing false
                                    // suppresses the toast.
                                    if (!isAlreadyTagged(userBean, false)) {
                                        // Adds "@" to a blank box or " @" otherwise, then inserts
                                        // the name at the end and finds its range by regex. For
                                        // "hi" and user raj the text becomes "hi @raj" with tag
                                        // 4..7.
                                        String prevText = commentEditText.getText().toString().trim().length() == 0 ? commentEditText.getText().toString() + "@" : commentEditText.getText().toString() + " @";
                                        commentEditText.setText(prevText);
                                        int length = commentEditText.getText().toString().length();
                                        userName = userBean.getUserName();
                                        prevText = prevText.substring(0, length) + userName + prevText.substring(length, prevText.length());
                                        SpannableTags tagUser = new SpannableTags();
                                        Pattern p = Pattern.compile("[@][a-zA-Z0-9._-]+");
                                        Matcher m = p.matcher(prevText);
                                        int end = userBean.getUserName().length();
                                        while (m.find()) {
                                            final int start = m.start();
                                            end = m.end();
                                            final String subMention = prevText.substring(start + 1, end);

                                            if (subMention.equals(userBean.getUserName())) {
                                                tagUser.setStart(start + 1);
                                                tagUser.setEnd(end);
                                                break;
                                            }
                                        }
                                        tagUser.setUserName(userBean.getUserName());
                                        tagUser.setUserCode(userBean.getUserCode());
                                        taggedUsers.put(tagUser.getUserCode(), tagUser);
                                        commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                                        commentEditText.setText(highlightTags(prevText), TextView.BufferType.SPANNABLE);
                                    }


                                }
                                if (preTaggedUsers.size() > 0) {
                                    String prevText = commentEditText.getText().toString();
                                    Iterator itr = preTaggedUsers.values().iterator();
                                    while (itr.hasNext()) {
                                        SpannableTags element = (SpannableTags) itr.next();
                                        // The reply target named by taggedUserCode stays tagged
                                        // even when deselected; every other deselected user has
                                        // their mention removed from the text.
                                        if (!TextUtils.isEmpty(taggedUserCode) && taggedUserCode.equalsIgnoreCase(element.getUserCode())) {
                                            taggedUsers.put(element.getUserCode(), element);
                                        } else {
                                            // The quoted name and the negative lookahead remove
                                            // only the whole mention, so removing @ana leaves
                                            // @ana_b intact.
                                            prevText = prevText.replaceAll("@" + Pattern.quote(element.getUserName()) + "(?![a-zA-Z0-9._-])", "");
                                        }
                                    }
                                    // Trimming plus one space leaves a single separator at the
                                    // end, and the caret is placed after it.
                                    prevText = prevText.trim() + " ";
                                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                                    commentEditText.setText(highlightTags(prevText), TextView.BufferType.SPANNABLE);

                                    try {
                                        commentEditText.setSelection(prevText.length());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    String prevText = commentEditText.getText().toString().trim() + " ";
                                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                                    commentEditText.setText(highlightTags(prevText), TextView.BufferType.SPANNABLE);

                                    try {
                                        commentEditText.setSelection(commentEditText.getText().toString().length());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                preTaggedUsers.clear();
                            } catch (Exception e) {
                                Logger.log(TAG, "Tagging user error");
                            }
                        }
                        break;

                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        try {
            // The intent may carry the source screen, a keyboard flag, the comment id and a
            // prefetched comment detail.
            isEditing = false;
            sourceScreen = getIntent().getStringExtra("sourceScreen");
            showKeyboard = getIntent().getBooleanExtra("show_keyboard", false);
            commentId = getIntent().getStringExtra("comment_id");
            initialResponse = getIntent().getParcelableExtra("comment_details");
            // pageStates must exist before initRecyclers, whose first loadComments may record a
            // page in it.
            pageStates = new TreeMap<Integer, Integer>();
            initViews();
            initRecyclers();
            // parentComment is set at this point only on the intent path; a fetched comment
            // arrives later in onCommentDetailLoaded.
            if (parentComment != null) {
                bindCommentTags(parentComment);
            }
            commentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                    @Override
                                                                                    public void onGlobalLayout() {
                                                                                        Rect r = new Rect();
                                                                                        commentRoot.getWindowVisibleDisplayFrame(r);
                                                                                        int screenHeight = commentRoot.getContext().getResources().getDisplayMetrics().heightPixels;
                                                                                        // Screen height minus the bottom of the visible
                                                                                        // frame estimates the keyboard height. For a 2000 px
                                                                                        // screen with the frame bottom at 2000 it is 0, so
                                                                                        // the keyboard is taken as closed and the suggestion
                                                                                        // card is hidden.
                                                                                        int keypadHeight = screenHeight - r.bottom;

                                                                                        if (keypadHeight <= 0) {
                                                                                            tagUserCardView.setVisibility(View.GONE);
                                                                                        }
                                                                                    }
                                                                                });

        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }


    private void trackPageVisit() {
        try {
            // The page-visit event needs the parent comment's author, id and name, so nothing is
            // sent before it is known.
            if(parentComment==null){
                return;
            }
            AppUtils.sendAnalyticsEvent(this, "Page Visit",
                    sourceScreen, "", "",
                    "SCR_CommentReplyPage", "start",
                    "", parentComment.getUserCode(), parentComment.getCommentId(), parentComment.getName(),
                    "", "", "",
                    content.getCategory() + "",
                    "",
                    String.valueOf(131));

        } catch (Exception e) {
        }
    }

    private void trackExit() {
        try {
            // Exit event sent from onStop with only the content category.
            AppUtils.sendAnalyticsEvent(this, "Page Visit",
                    "", "", "",
                    "SCR_CommentReplyPage", "exit",
                    "", "", "",
                    "",
                    "", "", "", content.getCategory() + "",
                    "",
                    String.valueOf(131));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a profile or the player logs another visit and
        // refreshes the adapter.
        trackPageVisit();
        if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        trackExit();
        hideKeyboard(this);


    }

    public void postReply(final Context ctx, final String commentString, String tagUserList) {
        try {
            // Sends the reply text, the parent's id and author code, the tag string and the
            // Android id. AddReplyCallback receives the result together with the text and tags.
            AddReplyCommentRequest addCommentRequest = new AddReplyCommentRequest();
            addCommentRequest.setComment(commentString);
            addCommentRequest.setCommentType("text");
            addCommentRequest.setCommentId(parentComment.getCommentId());
            addCommentRequest.setUserCode(prefs.getDeviceId());
            addCommentRequest.setTagUsers(tagUserList);
            addCommentRequest.setCommentUserCode(parentComment.getUserCode());
            addCommentRequest.setDeviceId(AppUtils.getAndroidId(ctx));
            addCommentRequest.setLocale(ApiCallManager.createLocaleBean());
            ApiManager.getApiService(ctx).addReplyComment("application/json", AppUtils.getBearerToken(ctx, JetEncryptor.getInstance()), addCommentRequest)
                    .enqueue(new AddReplyCallback(this, ctx, commentString, tagUserList));
        } catch (Exception e) {
            Logger.logError(TAG, "apiCallPortletPages: ", e);
        }
    }


    public void likeComment(final Context ctx, final CommentListBean commentsBean, final int position) {
        try {
            // is_reply is "1" so the like applies to a reply, and likeUserCode is the reply
            // author's code.
            LikeUnlikeRequest likeUnlikeRequest = new LikeUnlikeRequest();
            likeUnlikeRequest.setCommentId(commentsBean.getCommentId());
            likeUnlikeRequest.setLikeUserCode(commentsBean.getUserCode());
            likeUnlikeRequest.setIs_reply("1");
            likeUnlikeRequest.setUserCode(prefs.getDeviceId());
            likeUnlikeRequest.setLocale(ApiCallManager.createLocaleBean());
            ApiManager.getApiService(ctx).likeComment("application/json", AppUtils.getBearerToken(ctx, JetEncryptor.getInstance()), likeUnlikeRequest)
                    .enqueue(new LikeUnlikeCallback(this, position, ctx, commentsBean));
        } catch (Exception e) {
            Logger.logError(TAG, "apiCallPortletPages: ", e);
        }
    }


    public void editReply(final Context ctx, final CommentListBean commentObject, final int position, final String commentString, String tagUserList) {
        try {
            // Edit request for a reply (is_reply 1) with the new text and tag string.
            // AddCommentCallback receives the row position, the original comment object and the
            // new values.
            EditCommentRequest verifyOtpRequest = new EditCommentRequest();
            verifyOtpRequest.setContentId(content.get_id());
            verifyOtpRequest.setCommentId(commentObject.getCommentId());
            verifyOtpRequest.setUserCode(prefs.getDeviceId());
            verifyOtpRequest.setIs_reply(1);
            verifyOtpRequest.setComment(commentString);
            verifyOtpRequest.setTagUsers(tagUserList);
            verifyOtpRequest.setLocale(ApiCallManager.createLocaleBean());
            ApiManager.getApiService(ctx).editComment("application/json", AppUtils.getBearerToken(ctx, JetEncryptor.getInstance()), verifyOtpRequest)
                    .enqueue(new AddCommentCallback(this, position, ctx, commentObject, commentString, tagUserList));
        } catch (Exception e) {
            Logger.logError(TAG, "apiCallPortletPages: ", e);
        }
    }

    public void deleteReply(final Context ctx, final CommentListBean commentObject, final int position) {
        try {
            // Carries the parent's id as the master comment id, along with the reply's own id, its
            // author and the content id.
            DeleteReplyCommentRequest deleteCommentRequest = new DeleteReplyCommentRequest();
            deleteCommentRequest.setCommentId(commentObject.getCommentId());
            deleteCommentRequest.setContentId(content.get_id());
            deleteCommentRequest.setUserCode(prefs.getDeviceId());
            deleteCommentRequest.setMasterCommentID(parentComment.getCommentId());
            deleteCommentRequest.setCommentUserCode(commentObject.getUserCode());
            deleteCommentRequest.setLocale(ApiCallManager.createLocaleBean());
            ApiManager.getApiService(ctx).deleteReplyComment("application/json", AppUtils.getBearerToken(ctx, JetEncryptor.getInstance()), deleteCommentRequest)
                    .enqueue(new DeleteCommentCallback(this, position, ctx, commentObject));
        } catch (Exception e) {
            Logger.logError(TAG, "apiCallPortletPages: ", e);
        }
    }

    public void loadRepliesPage(Context ctx, int page, int position) {
        try {
            // Same request as loadReplies, but the result goes to ReplyPageCallback with a row
            // position, and failures are caught and logged.
            if (page == 1) {
                commentsProgress.setVisibility(View.VISIBLE);
                noCommentsText.setText(getString(R.string.please_wait));
            } else {
                commentsProgress.setVisibility(View.GONE);
            }
            ReplyCommentRequest replyCommentRequest = new ReplyCommentRequest();
            replyCommentRequest.setContentId(content.get_id());
            replyCommentRequest.setContentUserCode(content.getUserCode());
            replyCommentRequest.setCommentId(parentComment.getCommentId());
            replyCommentRequest.setPage(page);
            replyCommentRequest.setUserCode(prefs.getDeviceId());
            replyCommentRequest.setLocale(ApiCallManager.createLocaleBean());
            ApiManager.getApiService(ctx).getReplyComments("application/json", AppUtils.getBearerToken(ctx, JetEncryptor.getInstance()), replyCommentRequest)
                    .enqueue(new ReplyPageCallback(this, position, ctx, page));
        } catch (Exception e) {
            Logger.logError(TAG, "apiCallPortletPages: ", e);
        }
    }

    private void trackDeleteComment() {
        try {
            // Interaction event for a delete, with the content owner, id, name and category.
            AppUtils.sendAnalyticsEvent(this, "Interaction",
                    "Delete comment", "", "",
                    "SCR_CommentReplyPage", "delete_comment",
                    "", content.getUserCode(), content.get_id(), content.getName(),
                    "", "", "",
                    content.getCategory() + "",
                    "",
                    String.valueOf(131));

        } catch (Exception e) {
        }

    }

    // Access for the reply callbacks of this package (ReplyListCallback, ReplyPageCallback,
    // AddReplyCallback, DeleteCommentCallback).
    static CommentReplyAdapter getCommentAdapter(CommentReplyRedirectionActivity activity) { return activity.commentAdapter; }
    static String getCommentId(CommentReplyRedirectionActivity activity) { return activity.commentId; }
    static RecyclerView getCommentRecyclerView(CommentReplyRedirectionActivity activity) { return activity.commentRecyclerView; }
    static ProgressBar getCommentsProgress(CommentReplyRedirectionActivity activity) { return activity.commentsProgress; }
    /**
     * Callbacks get the live pageStates map, so their updates are the ones loadNextPage reads.
     */
    static Map getPageStates(CommentReplyRedirectionActivity activity) { return activity.pageStates; }
    static Prefs getPrefs(CommentReplyRedirectionActivity activity) { return activity.prefs; }
    static ReplyCommentsListResponse getReplyListResponse(CommentReplyRedirectionActivity activity) { return activity.replyListResponse; }
    static void setReplyListResponse(CommentReplyRedirectionActivity activity, ReplyCommentsListResponse response) { activity.replyListResponse = response; }
    static LinearLayout getViewMoreLayout(CommentReplyRedirectionActivity activity) { return activity.viewMoreLayout; }
    static boolean isScrollingDown(CommentReplyRedirectionActivity activity) { return activity.scrollingDown; }
    static void setScrollingDown(CommentReplyRedirectionActivity activity, boolean scrollingDown) { activity.scrollingDown = scrollingDown; }
    /**
     * loadingPage is assigned in this class only by loadNextPage (true) and by this setter.
     */
    static void setLoadingPage(CommentReplyRedirectionActivity activity, boolean loadingPage) { activity.loadingPage = loadingPage; }
    static void setPageIndex(CommentReplyRedirectionActivity activity, int pageIndex) { activity.pageIndex = pageIndex; }
    static void handleAddCommentResponse(CommentReplyRedirectionActivity activity, AddCommentResponse response) { activity.onCommentAdded(response); }
    static void loadNextPageIfNeeded(CommentReplyRedirectionActivity activity) { activity.loadNextPage(); }
    static void onCommentTextUpdatedFrom(CommentReplyRedirectionActivity activity, String text) { activity.onCommentTextUpdated(text); }
    static void scrollRecyclerDelayedFrom(CommentReplyRedirectionActivity activity, int position) { activity.scrollRecyclerDelayed(position); }
    static void scrollRecyclerToFrom(CommentReplyRedirectionActivity activity, int scrollTo, int scrollPos) { activity.scrollRecyclerTo(scrollTo, scrollPos); }
    static void setLayoutVisibilityFrom(CommentReplyRedirectionActivity activity, LinearLayout layout, int visibility) { activity.setLayoutVisibility(layout, visibility); }
    static void trackDeleteFromActivity(CommentReplyRedirectionActivity activity) { activity.trackDeleteComment(); }
    static void updateEmptyStateFrom(CommentReplyRedirectionActivity activity) { activity.updateEmptyState(); }
}
