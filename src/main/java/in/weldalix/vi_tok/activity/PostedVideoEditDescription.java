/*
 * Lets the user edit an already posted video's description, tagged users, language, download flag
 * and channel-permission flag, then sends the changes through ApiCallManager.editContent and hands
 * the new values back to the caller. The activity is its own TextWatcher on the description box.
 * beforeTextChanged saves the old text, onTextChanged bolds hashtags, and afterTextChanged drops a
 * tag when the cursor moves into it or shows the mention suggestions when the cursor is inside an
 * @word. taggedUsers maps user code to a SpannableTags holding the name and its offsets, and those
 * offsets are re-synced against the text after each rewrite. Tags arrive from the intent, the
 * friend picker (request 24) or the suggestion list, and a successful edit sets RESULT_OK while
 * back sets RESULT_CANCELED.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TaggedUserListAdapter;
import app.callback.ContentEditCallback;
import app.callback.ItemActionCallback;
import app.callback.UserCallback;
import app.collection.sheet.StyledClickableSpan;
import app.collection.sheet.UnderlinedSpan;
import com.tooltip.Tooltip;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;

import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.customview.CustomLinearLayoutManager;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentEditResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextWatcher and OnClickListener are both served by this instance, which initViews registers on
 * the description box and on the back, post, @, # and language views; onContentEdited and
 * onContentEditError receive the outcome of the editContent call made from the post button.
 */
public class PostedVideoEditDescription extends AppCompatActivity implements TextWatcher, View.OnClickListener, ContentEditCallback, UserCallback {

    private static final String LOG_TAG = PostedVideoEditDescription.class.getName();
    private EditText descriptionEditText;
    private TextView charCountText;

    //Friend tagging
    private RecyclerView tagUserRecyclerView;
    private TaggedUserListAdapter tagUserAdapter;
    private CardView tagUserCardView;
    private StringBuilder descriptionBuilder;
    /**
     * Snapshot taken in beforeTextChanged; afterTextChanged runs its tag logic only when the new
     * length differs from this one.
     */
    private String beforeText;
    private String currentText;
    /**
     * Used only for the remaining-count label, computed as 200 minus the current length, so 185
     * typed characters show "15 character".
     */
    private int maxTextLength = 200;
    /**
     * Keyed by user code, with SpannableTags values whose start is the index just after the '@'
     * and whose end is the exclusive end of the name.
     */
    private Map taggedUsers;
    /**
     * Index just after the '@' of the mention holding the cursor; onUserClicked splices the chosen
     * name in at this index.
     */
    private int tagStartPosition;
    /**
     * Text typed after that '@', which onUserClicked replaces with the chosen name; it is cleared
     * once a tag is added, rejected or removed.
     */
    private String pendingTagQuery;

    private Button postButton;
    private ImageView backButton;
    private ImageView videoThumbView;
    private TextView hashTagSymbolView;
    private TextView tagSymbolView;
    private TextView selectedLanguageText;
    /**
     * Set from the content's own language or from LanguageSelectionActivity's result; it is sent
     * as "" when empty.
     */
    private String languageId;

    private ConstraintLayout selectLanguageLayout;
    private ConstraintLayout editContainerLayout;

    private String thumbnailUrl;
    private String contentDescription;
    /**
     * Comma-separated "name#code" pairs, read from the content bean and rebuilt from taggedUsers
     * when posting.
     */
    private String tagUsers;
    private Spannable editableText;
    private CheckBox channelPermissionCheckBox;
    private ImageView channelPermissionInfoIcon;
    private CheckBox allowDownloadCheckBox;
    /**
     * Starting state of the download checkbox: true only when the bean reports 1.
     */
    private boolean allowDownload;
    private Prefs prefs;

    /**
     * Parcelable passed in as "content_bean"; initViews reads every starting value from it.
     */
    private ContentListBean contentBean;
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_description);
        // Must run first, since it fills thumbnailUrl and finds videoThumbView, both used on the
        // next line.
        initViews();
        AppUtils.loadImageBasic(this, videoThumbView, thumbnailUrl);
        // Analytics failures are caught and logged so they never stop the screen from opening.
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_VideoDescription", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        } catch (Exception e) {
            Logger.debug(LOG_TAG, "error");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        AppUtils.hideKeyboard(this);
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_VideoDescription", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        } catch (Exception e) {
            Logger.debug(LOG_TAG, "error");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug(LOG_TAG, "onTextChanged start: " + start);
        String text = s.toString();
        // Matches one or more '#' followed by name characters up to a word boundary; for "hi #fun
        // x" it finds "#fun" at 3..7. The whole text is rescanned on every change.
        Matcher hashtagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b")
                .matcher(text);
        while (hashtagMatcher.find()) {
            int matchStart = hashtagMatcher
                    .start();
            int matchEnd = hashtagMatcher.end();
            highlightHashTag(matchStart, matchEnd);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, including edits caused by the setText calls in this class.
        currentText = s.toString();
        // The suggestion card is hidden by default and comes back below only while the cursor sits
        // inside an @mention.
        tagUserCardView.setVisibility(View.GONE);
        // For example, 12 characters give 200 - 12 = 188 remaining.
        updateCharCount(maxTextLength - currentText.length());
        // Equal lengths skip tag handling. When the setText below rewrites the same string, its
        // nested callbacks see equal lengths and return, which keeps the rewrite from recursing.
        if (currentText.length() != beforeText.length()) {
            // getSelectionStart returns -1 when the box has no selection, and that case is
            // skipped.
            int cursorPosition = descriptionEditText.getSelectionStart();
            if (cursorPosition >= 0) {
                if (taggedUsers.size() > 0) {
                    try {
                        Iterator itr = taggedUsers.values().iterator();
                        while (itr.hasNext()) {
                            SpannableTags spannableTags = (SpannableTags) itr.next();

                            // editing inside a tag removes that tag
                            if (cursorPosition >= spannableTags.getStart() && cursorPosition < spannableTags.getEnd()) {
                                // Tag offsets still describe the text before this edit, since they
                                // are re-synced only after the loop. The loop breaks right after
                                // the removal, so the iterator is never advanced over the changed
                                // map.
                                taggedUsers.remove(spannableTags.getUserCode());
                                descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                                // Rebuilds the spans without the removed user, so the mention text
                                // stays but loses its underline.
                                descriptionEditText.setText(buildHighlightedText(currentText), TextView.BufferType.SPANNABLE);
                                // setText resets the cursor, so it is put back where the user was
                                // typing.
                                if (cursorPosition > 0 && cursorPosition <= currentText.length()) {
                                    descriptionEditText.setSelection(cursorPosition);
                                }
                                pendingTagQuery = "";
                                break;
                            }
                        }
                        // Re-syncs the offsets of the remaining tags to the edited text.
                        updateTagPositions(currentText);
                    } catch (Exception e) {
                        Logger.error(LOG_TAG, e);
                    }
                }
                // Matches '@' followed by at least one letter, digit, '.', '_' or '-', so a lone
                // '@' never opens the suggestions.
                Matcher tagMatcher = Pattern.compile("[@][a-zA-Z0-9._-]+")
                        .matcher(currentText);
                while (tagMatcher.find()) {
                    int start = tagMatcher.start();
                    int end = tagMatcher.end();
                    // The cursor may sit inside the mention or right after it. For "hi @jo" with
                    // the cursor at 6, the match is 3..6, giving tagStartPosition 4 and query
                    // "jo".
                    if (cursorPosition >= start && cursorPosition <= end) {
                        showTagUserList();
                        tagStartPosition = tagMatcher.start() + 1;
                        pendingTagQuery = currentText.substring(tagMatcher.start() + 1, tagMatcher.end());
                        // A one-character query such as "j" filters with "", showing the whole
                        // list; "jo" filters with "jo".
                        if (!TextUtils.isEmpty(pendingTagQuery) && pendingTagQuery.length() > 1) {
                            filterTagUsers(pendingTagQuery);
                        } else {
                            filterTagUsers("");
                        }
                        // Only the first mention containing the cursor is used.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Captures the text before the change for the length comparison in afterTextChanged.
        beforeText = s.toString();
    }

    private void highlightHashTag(int startIndex, int endIndex) {
        try {
            Logger.debug(LOG_TAG, "changeHashTagColor: " + descriptionEditText.getText());
            // Guards against offsets found in a string that no longer matches the current buffer.
            if (startIndex < descriptionEditText.getText().length() && endIndex <= descriptionEditText.getText().length()) {
                // The span goes straight onto the EditText's own Editable, so no setText is needed
                // and the cursor does not move.
                editableText = descriptionEditText.getText();
                editableText.setSpan(new StyledClickableSpan(false) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); // set to false to remove underline
                        ds.setColor(getResources().getColor(R.color.text_title));
                        ds.setTypeface(Typeface.create("Roboto-Regular", Typeface.BOLD));
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Re-syncs tag offsets after each hashtag styling pass.
            updateTagPositions(descriptionEditText.getText().toString());
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Matches by user name, not by user code. As a side effect, a hit clears pendingTagQuery.
     */
    private boolean isAlreadyTagged(CommonUserListResponse.DataBean.UserListBean user) {
        if (taggedUsers.size() > 0) {
            Iterator itr = taggedUsers.values().iterator();
            while (itr.hasNext()) {
                SpannableTags spannableTags = (SpannableTags) itr.next();
                if (spannableTags.getUserName().equals(user.getUserName())) {
                    pendingTagQuery = "";
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        // Must exist before the setText further down, because that call fires this class's
        // TextWatcher, which reads the map.
        taggedUsers = new HashMap();
        Intent i=getIntent();
        contentBean=i.getParcelableExtra("content_bean");
        tagUsers = contentBean.getTagUsers();
        thumbnailUrl = contentBean.getThumbnailURL();
        contentDescription = contentBean.getContentDescription();
        contentId = contentBean.get_id();
        // Only 1 counts as allowed; any other value leaves the checkbox unchecked.
        if (contentBean.getIsAllowDownload() == 1) {
            allowDownload = true;

        } else {
            allowDownload = false;
        }
        prefs = new Prefs(this);
        allowDownloadCheckBox = findViewById(R.id.checkbox_allowed_download);
        editContainerLayout = findViewById(R.id.edit_description_container_layout);
        tagUserCardView = findViewById(R.id.tag_user_card_view);
        tagUserRecyclerView = findViewById(R.id.tagUserList);
        descriptionEditText = findViewById(R.id.description);
        backButton = findViewById(R.id.back_button);
        postButton = findViewById(R.id.btn_post);
        videoThumbView = findViewById(R.id.videoThumb);
        hashTagSymbolView = findViewById(R.id.hashTag_symbol);
        tagSymbolView = findViewById(R.id.tag_symbol);
        selectedLanguageText = findViewById(R.id.selected_language_text);
        selectLanguageLayout = findViewById(R.id.select_language_layout);
        charCountText = findViewById(R.id.char_count);
        channelPermissionInfoIcon = findViewById(R.id.channel_permission_info);
        channelPermissionCheckBox = findViewById(R.id.checkbox_channel_on_off);

        descriptionEditText.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        tagSymbolView.setOnClickListener(this);
        hashTagSymbolView.setOnClickListener(this);
        selectLanguageLayout.setOnClickListener(this);
        hashTagSymbolView.setVisibility(View.VISIBLE);
        // Shows the full 200 at first; the setText of the loaded description later updates it
        // through afterTextChanged.
        updateCharCount(maxTextLength);
        // An id with no match shows the "select" string, which the post button treats as no
        // language chosen, blocking submission.
        LanguageListResponse.DataBean languageBean = AppUtils.findLanguageById(this, contentBean.getLanguage());
        if (languageBean != null) {
            selectedLanguageText.setText(languageBean.getEnglishName());
            languageId = languageBean.get_id();
        } else {
            selectedLanguageText.setText(getString(R.string.select));
        }
        // Only the string "1" checks the box; empty or other values uncheck it.
        if (!TextUtils.isEmpty(contentBean.getIsChannelPermissionAllowed()) && contentBean.getIsChannelPermissionAllowed().equals("1")) {
            channelPermissionCheckBox.setChecked(true);
        } else {
            channelPermissionCheckBox.setChecked(false);

        }
        // Keyboard height is screen height minus the visible frame's bottom. On a 2000 px screen
        // with the frame reaching 2000 the result is 0, so the suggestion card is hidden; with an
        // 800 px keyboard the bottom is 1200, giving 800, and the card is left alone.
        editContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();

                editContainerLayout.getWindowVisibleDisplayFrame(r);

                final int screenHeight = editContainerLayout.getContext().getResources().getDisplayMetrics().heightPixels;

                final int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight <= 0) {
                    tagUserCardView.setVisibility(View.GONE);
                }
            }
        });

        try {
            // Each entry is "username#code". A user is kept only when the name appears in the
            // description, with offsets from its first occurrence, so "ana#u1" with "hi @ana"
            // gives start 4 and end 7. An entry without '#' throws; the catch below logs it and
            // the description is not set.
            if (!TextUtils.isEmpty(tagUsers) && !TextUtils.isEmpty(contentDescription)) {
                String[] tagList = tagUsers.split(",");
                taggedUsers.clear();
                for (String username : tagList) {
                    String[] userData = username.split("#");//0: username, 1: user code
                    if (contentDescription.contains(userData[0])) {
                        SpannableTags tag = new SpannableTags();
                        tag.setUserName(userData[0]);
                        tag.setUserCode(userData[1]);
                        tag.setStart(contentDescription.indexOf(userData[0]));
                        tag.setEnd(contentDescription.indexOf(userData[0]) + userData[0].length());
                        taggedUsers.put(tag.getUserCode(), tag);
                    }
                }
                // LinkMovementMethod makes the clickable spans on mentions and hashtags respond to
                // taps.
                descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionEditText.setText(buildHighlightedText(contentDescription), TextView.BufferType.SPANNABLE);
            } else {
                // With no tags, buildHighlightedText has no names to underline and only bolds
                // hashtags.
                descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionEditText.setText(buildHighlightedText(contentDescription), TextView.BufferType.SPANNABLE);
            }


        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        tagUserRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; showTagUserList fills it from ContentCache the first time
        // suggestions are needed.
        tagUserAdapter = new TaggedUserListAdapter(this, this);
        tagUserRecyclerView.setAdapter(tagUserAdapter);
        // Set before the listener is attached, so the starting state shows no toast.
        allowDownloadCheckBox.setChecked(allowDownload);
        allowDownloadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.showToast(PostedVideoEditDescription.this, isChecked ? getString(R.string.turned_on_your_video_will_be_downloadable_by_other_users) : getString(R.string.turned_off_your_video_will_not_be_downloadable_by_other_users));

            }
        });

        // The click has already toggled the box. When it is now unchecked, the dialog decides:
        // onRefresh keeps it off and onError turns it back on. Checking it simply keeps it on.
        channelPermissionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!channelPermissionCheckBox.isChecked()){
                    AppDialogUtils.showPrivatePostDialog(PostedVideoEditDescription.this, new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            channelPermissionCheckBox.setChecked(false);

                        }

                        @Override
                        public void onError() {
                            channelPermissionCheckBox.setChecked(true);
                        }
                    });

                }else{
                    channelPermissionCheckBox.setChecked(true);
                }
            }
        });
        channelPermissionInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelPermissionTooltip();
            }
        });

    }

    /**
     * Rebuilds the full styled text. Mentions are underlined only when their name is in
     * taggedUsers, and every hashtag is bolded. Span offsets come from the raw string and go on
     * the same unparsed text, so they line up.
     */
    private SpannableStringBuilder buildHighlightedText(String text) {
        // Builds from the raw string with no HTML parsing, so regex offsets on text map one-to-one
        // onto the builder.
        Spanned cs = new SpannableStringBuilder(text);
        SpannableStringBuilder tempSpanBuilder = new SpannableStringBuilder(cs);
        try {
            Matcher mentionMatcher = Pattern.compile("[@][a-zA-Z0-9._-]+")
                    .matcher(text);

            while (mentionMatcher.find()) {
                int matchStart = mentionMatcher
                        .start();
                int matchEnd = mentionMatcher.end();
                // While underlining, the matching tag's offsets are moved to this occurrence. If a
                // name appears twice, both copies are underlined and the later occurrence's
                // offsets are the ones kept.
                if (taggedUsers.size() > 0) {
                    String taggedUserName = text.substring(matchStart + 1, matchEnd);

                    Iterator itr = taggedUsers.values().iterator();
                    while (itr.hasNext()) {
                        SpannableTags spannableTags = (SpannableTags) itr.next();
                        if (spannableTags.getUserName().equals(taggedUserName)) {
                            try {
                                spannableTags.setEnd(matchEnd);
                                spannableTags.setStart(matchStart + 1);
                                String tagName = text.substring(matchStart, matchEnd);
                                // The empty onClick means a tap on a mention does nothing beyond
                                // what the span class itself does.
                                tempSpanBuilder.setSpan(new UnderlinedSpan() {
                                    @Override
                                    public void onClick(View widget) {

                                    }
                                }, matchStart, matchEnd, 0);
                            } catch (Exception e) {
                                Logger.error(LOG_TAG, e);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        try {
            Matcher hashtagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b")
                    .matcher(text);

            while (hashtagMatcher.find()) {
                int matchStart = hashtagMatcher
                        .start();
                int matchEnd = hashtagMatcher.end();
                String tag = text.substring(matchStart, matchEnd);
                // Every hashtag is bolded whether or not anyone is tagged.
                tempSpanBuilder.setSpan(new StyledClickableSpan(false) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); // set to false to remove underline
                        ds.setColor(getResources().getColor(R.color.text_title));
                        ds.setTypeface(Typeface.create("Roboto-Regular", Typeface.BOLD));
                    }
                }, matchStart, matchEnd, 0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return tempSpanBuilder;

    }

    private SpannableStringBuilder highlightSubstring(String text, String substringToHighlight) {
        // The text is parsed as HTML, but the span offsets come from indexOf on the raw string.
        // They line up only when the raw text holds no markup or entities before the highlighted
        // part.
        Spanned cs = Html.fromHtml(text);
        SpannableStringBuilder tempSpanBuilder = new SpannableStringBuilder(cs);
        try {
            // Only the first occurrence of the substring is styled.
            if (text.contains(substringToHighlight)) {


                tempSpanBuilder.setSpan(new StyledClickableSpan(false) {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); // set to false to remove underline
                        ds.setTypeface(Typeface.create("Roboto-Regular", Typeface.BOLD));
                    }
                }, text.indexOf(substringToHighlight), (text.indexOf(substringToHighlight) + substringToHighlight.length()), 0);

            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return tempSpanBuilder;
    }

    private void openTagFriendList() {
        try {
            ArrayList<String> taggedList = new ArrayList<>();
            if (taggedUsers != null && taggedUsers.size() > 0) {
                // Passes the user codes already tagged so the picker can show them as selected.
                taggedList.addAll(taggedUsers.keySet());
            }
            Intent intent = new Intent(this, TagFriendListActivity.class);
            intent.putExtra("text_limit", 500);
            intent.putExtra("current_text_length", descriptionEditText.getText().toString().length());
            intent.putStringArrayListExtra("tagged_list", taggedList);

            // Request code 24 is handled in onActivityResult, which merges the returned friend
            // list into taggedUsers.
            startActivityForResult(intent, 24);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    private void filterTagUsers(String filterChar) {
        if (tagUserAdapter != null) {
            // Hands the query to the adapter's Filter, which updates the list on its own schedule.
            tagUserAdapter.getFilter().filter(filterChar);
        }
    }

    private void updateCharCount(int characterRemaining) {
        // A negative argument prints as is, for example "-5 character".
        charCountText.setText(characterRemaining + " character");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new language is read from prefs, not from the returned intent; the
        // "selected_language" extra only signals that a choice was made.
        if (requestCode == 20 && data != null) {
            if (data.hasExtra("selected_language") && prefs.getLanguageProfile() != null) {
                LanguageListResponse.DataBean languageBean = prefs.getLanguageProfile();
                selectedLanguageText.setText(languageBean.getEnglishName());
                languageId = languageBean.get_id();
            }
        }

        if (requestCode == 24 && data != null) {
            // tempMap keeps the previous tags. taggedUsers is refilled from the returned list, and
            // whatever is left in tempMap afterwards was deselected.
            Map tempMap = new HashMap(taggedUsers);
            taggedUsers.clear();
            // A null list throws inside the try below and only a debug message is logged.
            List<CommonUserListResponse.DataBean.UserListBean> users = data.getParcelableArrayListExtra("friend_list");

            try {
                for (CommonUserListResponse.DataBean.UserListBean userListBean : users) {
                    // A previously tagged user who is still selected keeps the old tag and is
                    // removed from tempMap so their mention is not stripped. The discarded
                    // buildHighlightedText call is there for its side effect of updating that
                    // tag's offsets.
                    if (tempMap.containsKey(userListBean.getUserCode())) {
                        taggedUsers.put(userListBean.getUserCode(), tempMap.get(userListBean.getUserCode()));
                        buildHighlightedText(descriptionEditText.getText().toString());
                        tempMap.remove(userListBean.getUserCode());
                    }

                    // Users just restored above match by name here and are skipped, so only newly
                    // picked users get "@name" appended.
                    if (isAlreadyTagged(userListBean)) {
                        continue;
                    }
                    String tempDecription;
                    // An empty or blank box gets "@" with no leading space; otherwise " @"
                    // separates the mention from the existing text.
                    if (descriptionEditText.getText().toString().trim().length() == 0) {
                        tempDecription = descriptionEditText.getText().toString() + "@";
                    } else {
                        tempDecription = descriptionEditText.getText().toString() + " @";
                    }
                    // This setText fires the TextWatcher with the text ending in '@'.
                    descriptionEditText.setText(tempDecription);
                    // The length after the '@' is where the name goes, so "hi" becomes "hi @"
                    // (length 4) and then "hi @bob". The tail substring is always empty here.
                    int matchStart = descriptionEditText.getText().toString().length();
                    String userName = userListBean.getUserName();
                    tempDecription = tempDecription.substring(0, matchStart) + userName + tempDecription.substring(matchStart, tempDecription.length());

                    SpannableTags tag = new SpannableTags();
                    Matcher mentionMatcher = Pattern.compile("[@][a-zA-Z0-9._-]+")
                            .matcher(tempDecription);
                    int length = userListBean.getUserName().length();
                    // Takes the offsets of the first mention equal to the new name; for "hi @bob"
                    // that gives start 4 and end 7.
                    while (mentionMatcher.find()) {
                        int mentionStart = mentionMatcher
                                .start();
                        int matchEnd = mentionMatcher.end();
                        String userNameSubString = tempDecription.substring(mentionStart + 1, matchEnd);
                        if (userNameSubString.equals(userListBean.getUserName())) {
                            tag.setStart(mentionStart + 1);
                            tag.setEnd(matchEnd);
                            break;
                        }
                    }
                    tag.setUserName(userListBean.getUserName());
                    tag.setUserCode(userListBean.getUserCode());
                    taggedUsers.put(userListBean.getUserCode(), tag);
                    descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    descriptionEditText.setText(buildHighlightedText(tempDecription), TextView.BufferType.SPANNABLE);
                }
                // The lookahead removes "@name" only when no name character follows, so
                // deselecting "ann" leaves "@anna" untouched.
                if (tempMap.size() > 0) {
                    // remove users that were untagged in the friend list
                    String temp = descriptionEditText.getText().toString();
                    Iterator itr = tempMap.values().iterator();
                    while (itr.hasNext()) {
                        SpannableTags spannableTags = (SpannableTags) itr.next();
                        temp = temp.replaceAll("@" + Pattern.quote(spannableTags.getUserName()) + "(?![a-zA-Z0-9._-])", "");
                    }

                    // The trailing space keeps the next typed word from joining the last mention.
                    temp = temp.trim() + " ";
                    descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    descriptionEditText.setText(buildHighlightedText(temp), TextView.BufferType.SPANNABLE);
                    try {
                        // The cursor goes to the end of the rebuilt text.
                        descriptionEditText.setSelection(temp.length());
                    } catch (Exception e) {

                    }

                } else {
                    String temp = descriptionEditText.getText().toString().trim();
                    temp = temp + " ";
                    descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    descriptionEditText.setText(buildHighlightedText(temp), TextView.BufferType.SPANNABLE);
                    try {
                        descriptionEditText.setSelection(descriptionEditText.getText().toString().length());
                    } catch (Exception e) {

                    }
                }
                tempMap.clear();
            } catch (Exception e) {
                Logger.debug(LOG_TAG, "Tagging user error");
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(PostedVideoEditDescription.this);
        // Signals the caller that nothing was saved.
        setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == postButton) {
            AppUtils.hideKeyboard(PostedVideoEditDescription.this);
            // Validation and submission run 500 ms after the keyboard is hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The language check compares the shown label with the "select" string, not
                    // languageId.
                    if (selectedLanguageText.getText().toString().equals(getString(R.string.select))) {
                        AppUtils.showToast(PostedVideoEditDescription.this, getString(R.string.please_provide_language_of_your_content));
                    } else {

                        // Serializes tags as "name#code" joined by commas, so {u1: ana, u2: bob}
                        // becomes "ana#u1,bob#u2" in HashMap iteration order. When no tags remain,
                        // tagUsers is not rebuilt and keeps its previous value.
                        if (taggedUsers.size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            Iterator itr = taggedUsers.values().iterator();
                            while (itr.hasNext()) {
                                SpannableTags spannableTags = (SpannableTags) itr.next();
                                sb.append(sb.length() <= 0 ? "" : ",")
                                        .append(spannableTags.getUserName()).append("#")
                                        .append(spannableTags.getUserCode());
                            }
                            tagUsers = String.valueOf(sb);

                        }
                        // Kept in a field because onContentEdited returns this same text to the
                        // caller.
                        descriptionBuilder = new StringBuilder();
                        descriptionBuilder.append(descriptionEditText.getText().toString());
                        // The category is fixed at "creative", the download flag is sent as a
                        // boolean and channel permission as 1 or 0.
                        ApiCallManager.getInstance(PostedVideoEditDescription.this).editContent(contentId, String.valueOf(descriptionBuilder), TextUtils.isEmpty(tagUsers) ? "" : tagUsers, "creative", (!TextUtils.isEmpty(languageId)) ? languageId : "", PostedVideoEditDescription.this, allowDownloadCheckBox.isChecked(), channelPermissionCheckBox.isChecked()?1:0);

                    }
                }
            }, 500);

        } else if (v == tagSymbolView) {
            try {
                openTagFriendList();
            } catch (Exception e) {
                Logger.error(LOG_TAG, e);
            }
        } else if (v == hashTagSymbolView) {
            try {
                // Appends '#', rebuilds the styling, and places the cursor after the '#' with the
                // keyboard shown so the user can type the tag.
                String temp = descriptionEditText.getText().toString() + "#";
                descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionEditText.setText(buildHighlightedText(temp), TextView.BufferType.SPANNABLE);
                descriptionEditText.requestFocus();
                AppUtils.showKeyboard(PostedVideoEditDescription.this);
                // Guards setSelection against a rebuilt text shorter than expected.
                if (temp.length() > 0 && temp.length() <= descriptionEditText.getText().length()) {
                    descriptionEditText.setSelection(temp.length());
                }

            } catch (Exception e) {
                updateTagPositions(descriptionEditText.getText().toString());
                Logger.error(LOG_TAG, e);
            }

        } else if (v == selectLanguageLayout) {
            Intent intent = new Intent(this, LanguageSelectionActivity.class);
            // The flag is true when a language label is already shown. The result comes back under
            // request code 20.
            intent.putExtra("language_selection_flag", !selectedLanguageText.getText().toString().equals(getString(R.string.select)));
            if (!TextUtils.isEmpty(contentBean.getLanguage()))
                intent.putExtra("language_selected_id", contentBean.getLanguage());
            startActivityForResult(intent, 20);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    public void onContentEdited(ContentEditResponse contentEditResponse) {
        // Only code 200 finishes the screen; a null response or any other code leaves the user
        // here with no message.
        if (contentEditResponse != null && contentEditResponse.getCode() == 200) {
            try {
                AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", "Success Edit description", "", "SCR_VideoDescription", "Posting Video after editing description", "", "", "", "", "", "", descriptionEditText.getText().toString(), "", "", String.valueOf(131));

            } catch (Exception e) {
                Logger.debug(LOG_TAG, "error");
            }
            AppUtils.showToast(this, contentEditResponse.getMessage());
            Intent returnDescription = new Intent();
            // The returned extras mirror the values sent in editContent, so the caller can update
            // its copy without refetching.
            returnDescription.putExtra("description", String.valueOf(descriptionBuilder));
            returnDescription.putExtra("tagUsers", TextUtils.isEmpty(tagUsers) ? "" : tagUsers);
            returnDescription.putExtra("category", "creative");
            returnDescription.putExtra("languageId", !TextUtils.isEmpty(languageId) ? languageId : "");
            returnDescription.putExtra("isDownloadAllowed", allowDownloadCheckBox.isChecked() ? 1 : 0);
            returnDescription.putExtra("isChannelAllowed", channelPermissionCheckBox.isChecked() ? 1 : 0);
            setResult(RESULT_OK, returnDescription);

            finish();
        }
    }

    @Override
    public void onContentEditError() {
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "Fail", "Fail", "", "SCR_VideoDescription", "Posting Video after editing description", "", "", "", "", "", "", descriptionEditText.getText().toString(), "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.debug(LOG_TAG, "error");
        }
        // The screen stays open so the user can retry.
        AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
    }

    private void showTagUserList() {
        // If the cache holds users, the card is shown and the adapter is filled once. Otherwise,
        // when a language is selected in prefs, a first-page user list fetch is requested and the
        // card stays hidden for now.
        if (ContentCache.getInstance().getTrackList() != null && ContentCache.getInstance().getTrackList().size() > 0) {
            tagUserCardView.setVisibility(View.VISIBLE);
            if (tagUserAdapter.getUsers() == null || tagUserAdapter.getUsers().size() <= 0) {
                tagUserAdapter.setUsers(ContentCache.getInstance().getTrackList());
            }
        } else if (prefs.isLanguageSelected()) {
            ApiCallManager.getInstance(this).fetchCommonUserList(1);
        }
    }

    @Override
    public void onUserClicked(CommonUserListResponse.DataBean.UserListBean user) {
        try {
            tagUserCardView.setVisibility(View.GONE);
            // A duplicate by name is rejected with a toast and leaves the text untouched.
            if (taggedUsers.size() > 0) {
                Iterator itr = taggedUsers.values().iterator();
                while (itr.hasNext()) {
                    SpannableTags spannableTags = (SpannableTags) itr.next();
                    if (spannableTags.getUserName().equals(user.getUserName())) {
                        pendingTagQuery = "";
                        AppUtils.showToast(PostedVideoEditDescription.this, getString(R.string.already_tagged));
                        return;
                    }
                }
            }
            // A trailing space is added and the name is spliced in at tagStartPosition over the
            // typed query. "hi @jo" with start 4 and query "jo" becomes "hi @john ". With an empty
            // query the name is inserted without replacing anything.
            String tempDecription = descriptionEditText.getText().toString()+" ";
            String userName = user.getUserName();
            if (!TextUtils.isEmpty(pendingTagQuery))
                tempDecription = tempDecription.substring(0, tagStartPosition) + userName + tempDecription.substring(tagStartPosition + pendingTagQuery.length());
            else
                tempDecription = tempDecription.substring(0, tagStartPosition) + userName + tempDecription.substring(tagStartPosition);
            // Default cursor target; the mention search below replaces it with the actual end of
            // the inserted name.
            int end = tagStartPosition + user.getUserName().length();

            SpannableTags tag = new SpannableTags();
            Matcher mentionMatcher = Pattern.compile("[@][a-zA-Z0-9._-]+")
                    .matcher(tempDecription);

            // For "hi @john " this finds "@john" at 3..8, giving start 4 and end 8, and the cursor
            // then goes to 9, after the space.
            while (mentionMatcher.find()) {
                int matchStart = mentionMatcher
                        .start();
                int matchEnd = mentionMatcher.end();
                String userNameSubString = tempDecription.substring(matchStart + 1, matchEnd);
                if (userNameSubString.equals(user.getUserName())) {
                    tag.setStart(matchStart + 1);
                    tag.setEnd(matchEnd);
                    end = matchEnd;
                    break;
                }
            }
            tag.setUserName(user.getUserName());
            tag.setUserCode(user.getUserCode());
            taggedUsers.put(tag.getUserCode(), tag);
            descriptionEditText.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionEditText.setText(buildHighlightedText(tempDecription), TextView.BufferType.SPANNABLE);
            try {
                // Guards against setting the cursor past the end of the rebuilt text.
                if (tempDecription.length() > 0 && end <= tempDecription.length())
                    descriptionEditText.setSelection(end + 1);
            } catch (Exception e) {
                Logger.error(LOG_TAG, e);
            }
            updateTagPositions(tempDecription);
            pendingTagQuery = "";

        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    private void updateTagPositions(String value) {
        if (taggedUsers.size() > 0) {
            Matcher mentionMatcher = Pattern.compile("[@][a-zA-Z0-9._-]+")
                    .matcher(value);

            while (mentionMatcher.find()) {
                int start = mentionMatcher
                        .start();
                int end = mentionMatcher.end();
                String taggedUserName = value.substring(start + 1, end);

                Iterator itr = taggedUsers.values().iterator();
                while (itr.hasNext()) {
                    SpannableTags spannableTags = (SpannableTags) itr.next();
                    if (spannableTags.getUserName().equals(taggedUserName)) {
                        spannableTags.setStart(start + 1);
                        spannableTags.setEnd(end);
                        break;
                    }
                }
            }
        }
    }

    private void showChannelPermissionTooltip() {
        // The bold part is found by literal text, so it is styled only if the string resource
        // contains that exact sentence.
        new Tooltip.Builder(channelPermissionInfoIcon)
                .setText(highlightSubstring(getString(R.string.channel_permission_info), " We recommend to keep it on reaching higher audience."))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setTextSize(R.dimen.sp12)
                .setBackgroundColor(getResources().getColor(R.color.highlighted_text_color))
                .setCornerRadius(R.dimen.dp5)
                .setTextColor(getResources().getColor(R.color.white))
                .show();


    }

    /**
     * Shows the suggestion card only while the adapter holds at least one item.
     */
    public void updateTagUserVisibility() {
        if (tagUserAdapter.getItemCount() <= 0) {
            tagUserCardView.setVisibility(View.GONE);
        } else {
            tagUserCardView.setVisibility(View.VISIBLE);
        }


    }

}
