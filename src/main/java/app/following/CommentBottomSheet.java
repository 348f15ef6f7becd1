/*
 * Runs a bottom-sheet comment composer that supports @-mentions. setupDialog reads the arguments,
 * inflates the layout and calls bindViews. When text was passed in, setInitialText then restores
 * it along with its tags. All edits revolve around the shared taggedUsers map: it maps a user code
 * to a SpannableTags that holds the name and its offsets. afterTextChanged keeps those offsets
 * current, drops a tag whose name is edited, and opens suggestions while the cursor sits in an
 * @token; onUserClicked and onUserListLoaded insert names, and buildTaggedText underlines them.
 * Send passes the text and map to the host's onMapLoaded; cancel passes the text and a "name#code"
 * list to onFailure2.
 */
package app.following;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EmojiAdapter;
import app.adapters.TaggedUserListAdapter;
import app.callback.MapCallback;
import app.callback.StringCallback;
import app.callback.UserCallback;
import app.collection.sheet.UnderlinedSpan;
import app.util.AppUtils;
import app.util.Logger;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.customview.CustomLinearLayoutManager;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener and text watcher, and is handed as the callback to both the
 * tagged-user adapter and the emoji adapter, which is how user picks, user lists and emoji strings
 * come back into onUserClicked, onUserListLoaded and onResult.
 */
public class CommentBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, TextWatcher,
        UserCallback, StringCallback {
    private CardView tagUserCard;
    private EditText commentEditText;
    private TextView tagUserButton;
    private ImageView sendButton;
    private RecyclerView tagUserList;
    private RecyclerView emojiRecycler;
    private TaggedUserListAdapter userAdapter;
    /**
     * Raw map from user code to SpannableTags, where start is the index just after '@' and end is
     * exclusive; it is created in bindViews and then replaced by a fresh map in initAdapters.
     */
    private HashMap taggedUsers;
    /**
     * Host activity, captured in onAttach only when it implements MapCallback, and cleared in
     * onDetach.
     */
    private MapCallback listener;

    private Context hostContext;
    private Dialog dialog;
    /**
     * tagUsersArg holds comma-separated "name#code" pairs; previousText is the snapshot taken in
     * beforeTextChanged; tagQuery is the text after '@' in the token under the cursor.
     */
    private String tagUsersArg, currentText, previousText, tagQuery;
    private String initialText;
    private BottomSheetBehavior behavior;
    private Prefs prefs;
    /**
     * Index of the first character after '@' in the token last found under the cursor;
     * onUserClicked splices the picked name in from here.
     */
    private int tagQueryStart;
    private boolean openKeyboard, openTagUser;

    /**
     * The bundle keys written here must match the ones read back in setupDialog, which is where
     * these values take effect.
     */
    public static CommentBottomSheet newInstance(boolean keyboard, boolean openTagUser, String text,
                                                 String tagUsers) {
        CommentBottomSheet fragment = new CommentBottomSheet();
        Bundle args = new Bundle();
        args.putBoolean("openKeyboard", keyboard);
        args.putBoolean("openTagUser", openTagUser);
        args.putString("text", text);
        args.putString("tagUsers", tagUsers);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the list is used; a null list is ignored, otherwise the emoji row is shown and the list
     * is applied as the full set of tagged users.
     */
    public void onUserListLoaded(List list, boolean showProgress, boolean notify, String localUrl,
                                 String subCategory) {
        if (list == null) return;
        try {
            emojiRecycler.setVisibility(View.VISIBLE);
            applyUserList(list);
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    private void applyUserList(List userList) {
        try {
            // Keeps a copy of the previous tags, then empties the map so that only users present
            // in the new list survive.
            HashMap oldUsers = new HashMap(taggedUsers);
            taggedUsers.clear();
            try {
                for (Object o : userList) {
                    CommonUserListResponse.DataBean.UserListBean userName = (CommonUserListResponse
                            .DataBean.UserListBean) o;
                    if (oldUsers.containsKey(userName.getUserCode())) {
                        taggedUsers.put(userName.getUserCode(), oldUsers.get(userName.getUserCode()));
                        // The returned span is discarded here; what counts is that buildTaggedText
                        // rewrites the offsets of matching entries in taggedUsers.
                        buildTaggedText(commentEditText.getText().toString());
                        oldUsers.remove(userName.getUserCode());
                    }

                    // Matching is by name and shows no toast, so a user restored just above is
                    // skipped rather than appended a second time.
                    if (isAlreadyTagged(userName, false)) continue;

                    String prefixSpace = " @";
                    // With blank text the mention starts the comment without a leading space,
                    // giving "@ann" instead of " @ann".
                    if (commentEditText.getText().toString().trim().length() == 0) prefixSpace = "@";
                    String input = commentEditText.getText().toString() + prefixSpace;
                    commentEditText.setText(input);
                    // The cursor index equals the input length, so the tail substring below is
                    // empty and finalText is simply input plus the name.
                    int cursorIndex = commentEditText.getText().toString().length();

                    String s = userName.getUserName();
                    String finalText = input.substring(0, cursorIndex) + s + input.substring(cursorIndex,
                            input.length());

                    SpannableTags spannableTags = new SpannableTags();
                    // A token is '@' followed by one or more letters, digits, dots, underscores or
                    // hyphens; a name containing any other character never matches, so start and
                    // end stay as a new SpannableTags leaves them.
                    Pattern MY_PATTERN = Pattern.compile("[@][a-zA-Z0-9._-]+");
                    Matcher Matcher = MY_PATTERN.matcher(finalText);
                    int TagLength = userName.getUserName().length();
                    // The first token equal to the name wins; start skips the '@'. For "hi @ann"
                    // the match spans 3..7, giving start 4 and end 7.
                    while (Matcher.find()) {
                        int i = Matcher.start();
                        int j = Matcher.end();
                        String substring = finalText.substring(i + 1, j);
                        if (substring.equals(userName.getUserName())) {
                            spannableTags.setStart(i + 1);
                            spannableTags.setEnd(j);
                            break;
                        }
                    }

                    spannableTags.setUserName(userName.getUserName());
                    spannableTags.setUserCode(userName.getUserCode());
                    taggedUsers.put(userName.getUserCode(), spannableTags);

                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentEditText.setText(buildTaggedText(finalText), TextView.BufferType.SPANNABLE);
                }
                // Users that were tagged before but are not in the new list lose every "@name"
                // occurrence, but not a longer tag that only begins with it.
                if (oldUsers.size() > 0) {
                    // remove removed tagged users
                    String updatedText = commentEditText.getText().toString();
                    for (SpannableTags tags : (Collection<SpannableTags>) oldUsers.values()) {
                        updatedText = updatedText.replaceAll("@" + Pattern.quote(tags.getUserName()) + "(?![a-zA-Z0-9._-])", "");
                    }
                    // Trimming and adding exactly one space leaves the cursor after a separator,
                    // ready for the next word.
                    updatedText = updatedText.trim() + " ";
                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentEditText.setText(buildTaggedText(updatedText), TextView.BufferType.SPANNABLE);
                    try {
                        commentEditText.setSelection(updatedText.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    oldUsers.clear();
                } else {
                    // Even with nothing removed, the text is normalised to a single trailing space
                    // and rebuilt so that the spans match the final offsets.
                    String updatedText = commentEditText.getText().toString().trim() + " ";
                    commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentEditText.setText(buildTaggedText(updatedText), TextView.BufferType.SPANNABLE);
                    try {
                        commentEditText.setSelection(commentEditText.getText().toString().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Logger.info("ActionBottomDialogFragment", "Tagging user error");
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    // parsing taggged users already attached to comment/text
    private void parseTaggedUsers(String tagUsers, String text) {
        try {
            // Expects comma-separated "name#code" entries. Each entry is kept only if the bare
            // name occurs in the text, and its position is the first indexOf match. Example:
            // "bob#u7" in "hey @bob" gives start 5 and end 8. An entry without '#' throws on
            // userArray[1]; the catch logs it and the remaining entries are not parsed. Empty
            // input leaves the map untouched.
            if (!TextUtils.isEmpty(tagUsers)) {
                String[] users = tagUsers.split(",");
                taggedUsers.clear();
                for (String user : users) {
                    String[] userArray = user.split("#");
                    if (text.contains(userArray[0])) {
                        SpannableTags spannableTags = new SpannableTags();
                        spannableTags.setUserName(userArray[0]);
                        spannableTags.setUserCode(userArray[1]);
                        spannableTags.setStart(text.indexOf(userArray[0]));
                        spannableTags.setEnd(text.indexOf(userArray[0]) + userArray[0].length());
                        taggedUsers.put(userArray[1], spannableTags);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    // set the initial text and restore its tagged users
    private void setInitialText(String text, String tagUsers) {
        // Order matters here. Plain setText runs first while the map is still empty, so the
        // watcher touches no tags. Parsing then builds the map, updateTagPositions corrects the
        // indexOf positions using real @tokens, and the spannable version is applied last.
        try {
            commentEditText.setText(text);
            String finalText = commentEditText.getText().toString();
            parseTaggedUsers(tagUsers, text);
            updateTagPositions(commentEditText.getText().toString());
            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(buildTaggedText(finalText), TextView.BufferType.SPANNABLE);
            commentEditText.setSelection(finalText.length());
            commentEditText.requestFocus();
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    private void updateTagPositions(String s) {
        try {
            if (taggedUsers.size() > 0) {
                Pattern MY_PATTERN = Pattern.compile("[@][a-zA-Z0-9._-]+");
                Matcher Matcher = MY_PATTERN.matcher(s);
                while (Matcher.find()) {
                    int i = Matcher.start();
                    int j = Matcher.end();
                    String substring = s.substring(i + 1, j);
                    for (SpannableTags tags : (Collection<SpannableTags>) taggedUsers.values()) {
                        if (tags.getUserName().equals(substring)) {
                            tags.setStart(i + 1);
                            tags.setEnd(j);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    /**
     * Delegates to the adapter's Filter, which filters the list on its own schedule rather than
     * before this returns.
     */
    private void filterUsers(String charSequence) {
        try {
            if (userAdapter != null) {
                userAdapter.getFilter().filter(charSequence);
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    /**
     * Must run before setInitialText, which needs commentEditText and the map; openKeyboard and
     * openTagUser are already read from the arguments by this point.
     */
    private void bindViews(View view) {
        try {
            taggedUsers = new HashMap<Object, SpannableTags>();
            prefs = new Prefs(getActivity());
            tagUserCard = view.findViewById(R.id.tag_user_card_view);
            tagUserList = view.findViewById(R.id.tagUserList);
            emojiRecycler = view.findViewById(R.id.recycler_emoji);
            commentEditText = view.findViewById(R.id.comment_edit_text);
            commentEditText.setShowSoftInputOnFocus(true);
            tagUserButton = view.findViewById(R.id.tag_user);
            sendButton = view.findViewById(R.id.send_comment);
            tagUserButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            commentEditText.addTextChangedListener(this);

            initAdapters();
            if (commentEditText != null) {
                if (openKeyboard) {
                    commentEditText.requestFocus();
                    emojiRecycler.setVisibility(View.VISIBLE);
                    // Only switches the dialog window to resize mode; focus was requested just
                    // above.
                    showKeyboard();
                }
            }
            // listener is normally set already because onAttach precedes setupDialog; the request
            // passes 0 as the text length and no tagged codes.
            if (null != listener) {
                if (openTagUser) {
                    emojiRecycler.setVisibility(View.GONE);
                    List<String> commentTaggedUsers = new ArrayList<>();
                    listener.onPagedItemsLoaded(500, 0, commentTaggedUsers);
                }
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    private void initAdapters() {
        try {
            // This replaces the map created in bindViews, so anything stored there before this
            // point is lost.
            taggedUsers = new HashMap<>();
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
            tagUserList.setLayoutManager(layoutManager);
            userAdapter = new TaggedUserListAdapter(getActivity(), this);
            tagUserList.setAdapter(userAdapter);
            /*------------------------------------------------------------------------------
             * emoji recycler view initialization
             * -----------------------------------------------------------------------------*/
            emojiRecycler.setAdapter(new EmojiAdapter(getActivity(), this));
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int i) {
        Logger.info("ActionBottomDialogFragment", "onTextChanged i: " + i);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot compared in afterTextChanged; the nested setText calls there also pass through
        // here and refresh it.
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            currentText = editable.toString();
            // The suggestion card is hidden on every edit and reshown below only while the cursor
            // is in an @token.
            tagUserCard.setVisibility(View.GONE);
            // Only edits that change the length are examined. The setText calls below replace the
            // text with one of equal length, so the re-entrant watcher call stops at this check.
            if (currentText.length() != previousText.length()) {
                int cursorPosition = commentEditText.getSelectionStart();
                // Where the edit began, which the stored offsets (from before it) are compared with.
                int editStart = cursorPosition - Math.max(0, currentText.length() - previousText.length());
                if (cursorPosition >= 0) {
                    if (taggedUsers.size() > 0) {
                        try {
                            for (SpannableTags tags : (Collection<SpannableTags>) taggedUsers.values()) {
                                // An edit beginning inside [start, end) of a tagged name means the name
                                // was edited, so the whole tag is dropped and its underline removed.
                                if (editStart < tags.getStart() || editStart >= tags.getEnd())
                                    continue;
                                // Breaking right after the removal keeps the loop over values()
                                // from continuing on a modified map, so at most one tag is dropped
                                // per edit.
                                taggedUsers.remove(tags.getUserCode());
                                commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
                                commentEditText.setText(buildTaggedText(currentText),
                                        TextView.BufferType.SPANNABLE);
                                if (cursorPosition <= currentText.length())
                                    commentEditText.setSelection(cursorPosition);
                                tagQuery = "";
                                break;
                            }
                            // Re-aligns the remaining tags with the shifted text, using the same
                            // last-occurrence rule as updateTagPositions.
                            Pattern MY_PATTERN = Pattern.compile("[@][a-zA-Z0-9._-]+");
                            Matcher Matcher = MY_PATTERN.matcher(currentText);
                            while (Matcher.find()) {
                                int i = Matcher.start();
                                int j = Matcher.end();
                                String substring = currentText.substring(i + 1, j);
                                for (SpannableTags tags : (Collection<SpannableTags>) taggedUsers.values()) {
                                    if (tags.getUserName().equals(substring)) {
                                        tags.setStart(i + 1);
                                        tags.setEnd(j);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("ActionBottomDialogFragment", e);
                        }
                    }
                    Pattern MY_PATTERN = Pattern.compile("[@][a-zA-Z0-9._-]+");
                    Matcher Matcher = MY_PATTERN.matcher(currentText);
                    while (Matcher.find()) {
                        int i = Matcher.start();
                        int j = Matcher.end();

                        // The cursor counts as inside when it lies anywhere from the '@' to just
                        // past the token's end. Example: for "hi @an" with the cursor at 6, the
                        // token spans 3..6, so tagQueryStart becomes 4 and tagQuery becomes "an".
                        // A one-letter query clears the filter instead of applying it.
                        if (cursorPosition >= i && cursorPosition <= j) {
                            showTagSuggestions();
                            tagQueryStart = Matcher.start() + 1;
                            tagQuery = currentText.substring(Matcher.start() + 1, Matcher.end());
                            if (!TextUtils.isEmpty(tagQuery) && tagQuery.length() > 1) {
                                filterUsers(tagQuery);
                            } else {
                                filterUsers("");
                            }
                            break;
                        }
                    }
                }
            }
            // The accent colour marks a non-empty comment; only then does the send button act.
            if (!TextUtils.isEmpty(editable)) {
                setSendIconColor(R.color.colorAccent);
            } else {
                setSendIconColor(R.color.comment_disable_color);
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    //set tagged user name clickable
    private SpannableStringBuilder buildTaggedText(String cmt) {
        // Offsets come from the raw cmt and spans go on the same unparsed text, so they line up.
        Spanned spanned = new SpannableStringBuilder(cmt);
        // Besides adding underlines, this replaces each matched tag's entry with a new
        // SpannableTags carrying the current offsets, keyed by the same code. Every token matching
        // a tagged name is underlined, so a name typed twice gets two underlines.
        SpannableStringBuilder finalSpan = new SpannableStringBuilder(spanned);
        try {
            Pattern MY_PATTERN = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher Matcher = MY_PATTERN.matcher(cmt);
            while (Matcher.find()) {
                int i = Matcher.start();
                int j = Matcher.end();
                if (taggedUsers.size() > 0) {
                    String substring = cmt.substring(i + 1, j);
                    for (SpannableTags tags : (Collection<SpannableTags>) taggedUsers.values()) {
                        if (tags.getUserName().equals(substring)) {
                            try {
                                SpannableTags spannableTags = new SpannableTags();
                                spannableTags.setEnd(j);
                                spannableTags.setStart(i + 1);
                                spannableTags.setUserCode(tags.getUserCode());
                                spannableTags.setUserName(tags.getUserName());
                                // Re-putting under the same key keeps the map size unchanged, and
                                // the break below stops iteration right after the modification.
                                taggedUsers.remove(tags.getUserCode());
                                taggedUsers.put(tags.getUserCode(), spannableTags);
                                cmt.substring(i, j);
                                // The span covers the '@' as well (i to j), while the stored start
                                // is i + 1; the click handler does nothing.
                                finalSpan.setSpan(new UnderlinedSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }
                                }, i, j, 0);
                            } catch (Exception e) {
                                Logger.error("ActionBottomDialogFragment", e);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
        return finalSpan;
    }

    @Override
    public int getTheme() {
        return R.style.Theme_NoWiredStrapInNavigationBar;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof MapCallback) {
                listener = (MapCallback) context;
                if (openTagUser) {
                    List<String> commentTaggedUsers = new ArrayList<>();
                    listener.onPagedItemsLoaded(500, 0, commentTaggedUsers);
                }
            } else {
                // This exception is caught just below and only logged, so a host without
                // MapCallback leaves listener null, and later calls on it fail inside their own
                // catch blocks.
                throw new RuntimeException(context.toString() + " must implement ItemClickListener");
            }
        } catch (RuntimeException e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    public void showKeyboard() {
        try {
            // dialog is assigned in setupDialog; any failure here is caught and logged.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    public void hideKeyboard() {
        // Has no catch of its own, so an error here reaches the caller; onClick wraps it in its
        // own try.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        try {
            // Serialises tags as "name#code" joined by commas, which is the format
            // parseTaggedUsers reads back. Example: ann/u1 and bob/u2 give "ann#u1,bob#u2", in
            // HashMap order. With no tags, the value from the arguments is passed on unchanged.
            if (taggedUsers.size() > 0) {
                StringBuilder userInfo = new StringBuilder();
                for (SpannableTags tags : (Collection<SpannableTags>) taggedUsers.values()) {
                    userInfo.append(userInfo.length() > 0 ? "," + tags.getUserName() + "#" + tags.getUserCode()
                            : tags.getUserName() + "#" + tags.getUserCode());
                }
                tagUsersArg = String.valueOf(userInfo);
            }
            if (null != listener) {
                listener.onFailure2(commentEditText.getText().toString(), tagUsersArg);
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Empty text does nothing; otherwise the host gets the text plus the live map, and the
            // dialog is closed.
            if (view == sendButton) {
                if (commentEditText.getText().length() > 0) {
                    listener.onMapLoaded(commentEditText.getText().toString(), taggedUsers);
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
            } else if (view == tagUserButton) {
                // The host receives the codes already tagged and the current text length; the
                // keyboard is hidden first.
                List<String> commentTaggedUsers = new ArrayList<>();
                if (taggedUsers != null && taggedUsers.size() > 0)
                    commentTaggedUsers.addAll(taggedUsers.keySet());
                hideKeyboard();
                listener.onPagedItemsLoaded(500, commentEditText.getText().toString().length(),
                        commentTaggedUsers);
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onCancel checks for this null, while send and tag-button clicks throw inside their
        // catch.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("ActionBottomDialogFragment", "onpause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("ActionBottomDialogFragment", "onstop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            this.dialog = dialog;
            hostContext = getActivity();
            View contentView = View.inflate(getContext(), R.layout.bottom_sheet_internal_comment, null);
            dialog.setContentView(contentView);

            // Arguments must be read before bindViews, which acts on openKeyboard and openTagUser.
            if (getArguments() != null) {
                openKeyboard = getArguments().getBoolean("openKeyboard");
                openTagUser = getArguments().getBoolean("openTagUser");
                initialText = getArguments().getString("text");
                tagUsersArg = getArguments().getString("tagUsers");
            }

            bindViews(contentView);
            if (!TextUtils.isEmpty(initialText)) setInitialText(initialText, tagUsersArg);

            // The bottom-sheet behaviour belongs to the parent that wraps the inflated content
            // view.
            behavior = BottomSheetBehavior.from((View) contentView.getParent());
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View view, float v) {
                }

                @Override
                public void onStateChanged(View view, int state) {
                    // Hiding is turned off again on every state change, and any state other than
                    // hidden or collapsed, such as dragging or settling, is forced to fully
                    // expanded.
                    behavior.setHideable(false);
                    if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED)
                        return;
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            behavior.setHideable(false);

            commentEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false lets the EditText still handle the touch itself; the emoji
                    // row is shown on each touch.
                    emojiRecycler.setVisibility(View.VISIBLE);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    @Override
    public void onUserClicked(CommonUserListResponse.DataBean.UserListBean userListBean) {
        try {
            tagUserCard.setVisibility(View.GONE);
            // A name that is already tagged shows a toast and changes nothing, since matching is
            // by name rather than code.
            if (isAlreadyTagged(userListBean, true)) return;
            // append a trailing space before inserting the user name
            String prefixSpace = " ";
            String input = commentEditText.getText().toString() + prefixSpace;
            String s = userListBean.getUserName();
            // Replaces the typed query with the full name. Example: "hi @an" with tagQueryStart 4
            // and tagQuery "an" gives input "hi @an " and finalText "hi @ann ". With an empty
            // query the name is inserted at tagQueryStart and nothing is removed.
            String finalText = (!TextUtils.isEmpty(tagQuery)) ? input.substring(0, tagQueryStart) + s +
                    input.substring(tagQueryStart + tagQuery.length(), input.length())
                    : input.substring(0, tagQueryStart) + s + input.substring(tagQueryStart, input.length());

            // create span instance with full text
            SpannableTags spannableTags = new SpannableTags();
            Pattern MY_PATTERN = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher Matcher = MY_PATTERN.matcher(finalText);
            // Fallback cursor target used when no token matches the name; a match replaces it with
            // the token end.
            int TagLength = tagQueryStart + userListBean.getUserName().length();
            while (Matcher.find()) {
                int i = Matcher.start();
                int j = Matcher.end();
                String substring = finalText.substring(i + 1, j);
                if (substring.equals(userListBean.getUserName())) {
                    spannableTags.setStart(i + 1);
                    spannableTags.setEnd(j);
                    TagLength = j;
                    break;
                }
            }

            spannableTags.setUserName(userListBean.getUserName());
            spannableTags.setUserCode(userListBean.getUserCode());
            taggedUsers.put(userListBean.getUserCode(), spannableTags);
            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(buildTaggedText(finalText), TextView.BufferType.SPANNABLE);
            if (TagLength <= finalText.length())
                commentEditText.setSelection(TagLength + 1);
            // Cleared so that the next pick does not splice over a stale query.
            tagQuery = "";
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    private void setSendIconColor(int color) {
        try {
            sendButton.setColorFilter(ContextCompat.getColor(getActivity(), color), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

    /**
     * Compares names, not codes; on a hit it also clears tagQuery, and it shows the already-tagged
     * toast only when show is true.
     */
    private boolean isAlreadyTagged(CommonUserListResponse.DataBean.UserListBean userListBean, boolean show) {
        try {
            if (taggedUsers.size() > 0) {
                for (SpannableTags tags : (Collection<SpannableTags>) taggedUsers.values()) {
                    if (tags.getUserName().equals(userListBean.getUserName())) {
                        tagQuery = "";
                        if (show)
                            AppUtils.showToast(getActivity(), getString(R.string.already_tagged));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
        return false;
    }

    @Override
    public void onResult(String mText) {
        try {
            // The emoji string is appended at the end, padded with spaces, wherever the cursor
            // was; spans are rebuilt and the cursor moves to the end. Errors are dropped without
            // logging.
            String preText = commentEditText.getText().toString();
            mText = " " + mText + " ";
            commentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            commentEditText.setText(buildTaggedText(preText + mText), TextView.BufferType.SPANNABLE);
            int index = commentEditText.length();
            commentEditText.setSelection(index);
            commentEditText.requestFocus();
        } catch (Exception e) {
            // ignored
        }
    }

    private void showTagSuggestions() {
        try {
            // Suggestions come from the cached track list, which seeds the adapter only while the
            // adapter has no users. Without a cache, a fetch is started only when prefs report a
            // selected language, and the card stays hidden.
            if (ContentCache.getInstance().getTrackList() != null
                    && ContentCache.getInstance().getTrackList().size() > 0) {
                tagUserCard.setVisibility(View.VISIBLE);
                if (userAdapter.getUsers() == null || userAdapter.getUsers().size() <= 0) {
                    userAdapter.setUsers(ContentCache.getInstance().getTrackList());
                }
            } else {
                if (prefs.isLanguageSelected()) {
                    ApiCallManager.getInstance(getActivity()).fetchCommonUserList(1);
                }
            }
        } catch (Exception e) {
            Logger.error("ActionBottomDialogFragment", e);
        }
    }

}
