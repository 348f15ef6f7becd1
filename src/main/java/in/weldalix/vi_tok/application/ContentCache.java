/*
 * Keeps app data in one process-wide object: API response objects, raw lists, growing lists of
 * content IDs and keywords, and RxJava subjects for broadcasting updates. A caller stores a value
 * through a setter and any later caller gets the same reference back from the matching getter, so
 * data handed over in one place can be read in another. The ID and keyword lists only grow through
 * their add methods, while the subjects let one part of the app push a model or list to whoever is
 * subscribed at that moment. No method here loads, expires or clears data, so each value stays
 * until it is overwritten or the process ends.
 */
package in.weldalix.vi_tok.application;

import in.weldalix.vi_tok.model.ReplyUpdateModel;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.PlayerCommentCountUpdateModel;
import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;
import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionSearchRecommendedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeByUserCodeResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteContentListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingContentResponse;
import in.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse;
import in.weldalix.vi_tok.model.apimodel.response.MereeDhunConfig;
import in.weldalix.vi_tok.model.apimodel.response.PopularVideoHashTagResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse;
import in.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse;
import in.weldalix.vi_tok.model.apimodel.response.TemplateListResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingContentResponse;
import in.weldalix.vi_tok.model.apimodel.response.UseSoundLatestPopularVideoResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.VideoSearchResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ContentCache {

    /**
     * Stays null until getInstance is first called.
     */
    private static ContentCache instance;

    /**
     * Creates the cache on the first call and returns that same object on every later call, so all
     * callers read and write one shared set of fields.
     */
    public static ContentCache getInstance() {
        if (instance == null) instance = new ContentCache();
        return instance;
    }

    /**
     * Response objects are cached whole and start null, so a getter called before its setter
     * returns null.
     */
    private UseSoundLatestPopularVideoResponse useSoundPopularVideo;
    private UseSoundLatestPopularVideoResponse useSoundLatestVideo;
    private TemplateDetailsResponse templateDetails;
    private TemplateListResponse templateList;
    /**
     * Raw lists hold elements of unspecified type; a reader casts each element to whatever type
     * the writer stored, and a wrong cast throws ClassCastException only at the point of the cast.
     */
    private List searchResults;
    private List trendingList;
    /**
     * There is no setter for this field in this class, so its value changes only by direct
     * assignment to the public field, which getUserCollections then returns.
     */
    public UserCollectionListResponse userCollections;
    private FavouriteCollectionListResponse favouriteCollections;
    private SearchCollectionResponse collectionSearch;
    private CollectionSearchRecommendedResponse recommendedCollections;
    /**
     * The keyword and ID lists stay null until their first add call creates an ArrayList, and no
     * method here resets them.
     */
    private List<String> sessionKeywords;
    private List<String> viewedIds;
    private List<String> shareIds;
    private List<String> likeIds;
    private List<String> commentIds;
    private List<String> followIds;
    private List<String> notifiedIds;
    private List<String> savedIds;
    private List<String> downloadIds;
    private List<String> hiddenIds;
    private List<String> reportedIds;
    private ChannelCollectionListResponse channelCollections;
    private ChannelDetailsResponse channelDetails;
    private List channelContents;
    /**
     * Public field with no accessor in this class, so it is read and written directly.
     */
    public List pinnedList;

    // ── Getters / Setters ─────────────────────────────────────────────────

    public UseSoundLatestPopularVideoResponse getUseSoundPopularVideo() {
        return useSoundPopularVideo;
    }
    public void setUseSoundPopularVideo(UseSoundLatestPopularVideoResponse aObj) {
        useSoundPopularVideo = aObj;
    }

    /**
     * Each add method creates its list on first use and then appends to it. Duplicates are kept
     * and order is insertion order, so adding IDs "a", "b", "a" gives a list of size 3, and a null
     * ID is appended like any other value.
     */
    public void addViewedId(String aId) {
        if (viewedIds == null) viewedIds = new ArrayList<>();
        viewedIds.add(aId);
    }
    /**
     * Returns the live list rather than a copy, so a caller that modifies it changes the cache;
     * the result is null if addViewedId has never run.
     */
    public List<String> getViewedIds() { return viewedIds; }

    public void addDownloadId(String aId) {
        if (downloadIds == null) downloadIds = new ArrayList<>();
        downloadIds.add(aId);
    }
    public List<String> getDownloadIds() { return downloadIds; }

    public void addShareId(String aId) {
        if (shareIds == null) shareIds = new ArrayList<>();
        shareIds.add(aId);
    }
    public List<String> getShareIds() { return shareIds; }

    public void addLikeId(String aId) {
        if (likeIds == null) likeIds = new ArrayList<>();
        likeIds.add(aId);
    }
    public List<String> getLikeIds() { return likeIds; }

    public void addCommentId(String aId) {
        if (commentIds == null) commentIds = new ArrayList<>();
        commentIds.add(aId);
    }
    public List<String> getCommentIds() { return commentIds; }

    public void addFollowId(String aId) {
        if (followIds == null) followIds = new ArrayList<>();
        followIds.add(aId);
    }
    public List<String> getFollowIds() { return followIds; }

    public void addNotifiedId(String aId) {
        if (notifiedIds == null) notifiedIds = new ArrayList<>();
        notifiedIds.add(aId);
    }
    public List<String> getNotifiedIds() { return notifiedIds; }

    public void addSavedId(String aId) {
        if (savedIds == null) savedIds = new ArrayList<>();
        savedIds.add(aId);
    }
    public List<String> getSavedIds() { return savedIds; }

    public void addHiddenId(String aId) {
        if (hiddenIds == null) hiddenIds = new ArrayList<>();
        hiddenIds.add(aId);
    }
    /**
     * Callers testing whether an ID is hidden must handle a null list, which is what this returns
     * before the first addHiddenId.
     */
    public List<String> getHiddenIds() { return hiddenIds; }

    public void addReportedId(String aId) {
        if (reportedIds == null) reportedIds = new ArrayList<>();
        reportedIds.add(aId);
    }
    public List<String> getReportedIds() { return reportedIds; }

    public void setUseSoundLatestVideo(UseSoundLatestPopularVideoResponse aObj) {
        useSoundLatestVideo = aObj;
    }

    public void setTemplateDetails(TemplateDetailsResponse aObj) {
        templateDetails = aObj;
    }
    public TemplateDetailsResponse getTemplateDetails() { return templateDetails; }

    public void setTemplateList(TemplateListResponse aObj) {
        templateList = aObj;
    }
    public TemplateListResponse getTemplateList() { return templateList; }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here too, and passing null clears the cached value.
     */
    public void setSearchResults(List aObj) { searchResults = aObj; }
    public List getSearchResults() { return searchResults; }

    public void setTrendingList(List aObj) { trendingList = aObj; }
    public List getTrendingList() { return trendingList; }

    public UserCollectionListResponse getUserCollections() { return userCollections; }

    public void setFavouriteCollections(FavouriteCollectionListResponse aObj) {
        favouriteCollections = aObj;
    }
    public FavouriteCollectionListResponse getFavouriteCollections() {
        return favouriteCollections;
    }

    public void setCollectionSearch(SearchCollectionResponse aObj) {
        collectionSearch = aObj;
    }
    public SearchCollectionResponse getCollectionSearch() { return collectionSearch; }

    public void setRecommendedCollections(CollectionSearchRecommendedResponse aObj) {
        recommendedCollections = aObj;
    }

    /**
     * Keywords keep call order and repeats, e.g. adding "x", "y", "x" leaves three entries; the
     * list exists only after the first call.
     */
    public void addSessionKeyword(String aKw) {
        if (sessionKeywords == null) sessionKeywords = new ArrayList<>();
        sessionKeywords.add(aKw);
    }
    public List<String> getSessionKeywords() { return sessionKeywords; }

    public void setChannelCollections(ChannelCollectionListResponse aObj) {
        channelCollections = aObj;
    }
    public ChannelCollectionListResponse getChannelCollections() {
        return channelCollections;
    }

    public void setChannelDetails(ChannelDetailsResponse aObj) {
        channelDetails = aObj;
    }
    public ChannelDetailsResponse getChannelDetails() { return channelDetails; }

    public void setChannelContents(List aObj) { channelContents = aObj; }
    public List getChannelContents() { return channelContents; }

    /**
     * The second group of cached values follows the same rules: null until set, stored and
     * returned by reference.
     */
    private List<CommonUserListResponse.DataBean.UserListBean> trackList;
    private ContentLikeByUserCodeResponse likedUserContent;
    private ContentByUserCodeResponse userContent;
    private ContentListBean contentList;
    private CollectionContentListResponse collectionContent;
    private FavouriteContentListResponse favouriteContent;
    private MereeDhunConfig mereeDhunConfig;
    /**
     * Public and also wrapped by setPagedContents and getPagedContents, so direct writes and
     * setter writes both replace the same reference.
     */
    public List pagedContents;
    private List collectionItems;
    /**
     * Unlike the raw lists beside it, this list is typed to ContentListBean, so readers get
     * elements without casting.
     */
    private List<ContentListBean> contentItems;
    private FollowingContentResponse followingContent;
    private List<ContentListBean> followingItems;
    private TrendingContentResponse trendingContent;
    private List likedContents;

    // ── Getters / Setters ─────────────────────────────────────────────────

    public void setTrackList(List<CommonUserListResponse.DataBean.UserListBean> aObj) { trackList = aObj; }
    public List<CommonUserListResponse.DataBean.UserListBean> getTrackList() { return trackList; }

    public void setLikedUserContent(ContentLikeByUserCodeResponse aObj) {
        likedUserContent = aObj;
    }
    public ContentLikeByUserCodeResponse getLikedUserContent() {
        return likedUserContent;
    }

    public void setUserContent(ContentByUserCodeResponse aObj) {
        userContent = aObj;
    }
    public ContentByUserCodeResponse getUserContent() { return userContent; }

    /**
     * Holds one ContentListBean, whereas contentItems holds a list of them.
     */
    public void setContentList(ContentListBean aObj) { contentList = aObj; }
    public ContentListBean getContentList() { return contentList; }

    public void setCollectionContent(CollectionContentListResponse aObj) {
        collectionContent = aObj;
    }
    public CollectionContentListResponse getCollectionContent() {
        return collectionContent;
    }

    public void setFavouriteContent(FavouriteContentListResponse aObj) {
        favouriteContent = aObj;
    }
    public FavouriteContentListResponse getFavouriteContent() {
        return favouriteContent;
    }

    public void setMereeDhunConfig(MereeDhunConfig aObj) { mereeDhunConfig = aObj; }
    public MereeDhunConfig getMereeDhunConfig() { return mereeDhunConfig; }

    /**
     * The discover screen's sections, kept so the screen builds its headers without asking again.
     */
    private List<DiscoverConfigResponse.DiscoverConfigSection> discoverConfig;

    /**
     * Replaces the stored section list with the caller's reference; nothing here copies or sorts
     * it.
     */
    public void setDiscoverConfig(List<DiscoverConfigResponse.DiscoverConfigSection> aObj) { discoverConfig = aObj; }
    public List<DiscoverConfigResponse.DiscoverConfigSection> getDiscoverConfig() { return discoverConfig; }

    public void setPagedContents(List aObj) { pagedContents = aObj; }
    public List getPagedContents() { return pagedContents; }

    public void setCollectionItems(List aObj) { collectionItems = aObj; }
    public List getCollectionItems() { return collectionItems; }

    public void setContentItems(List<ContentListBean> aObj) { contentItems = aObj; }
    public List<ContentListBean> getContentItems() { return contentItems; }

    public void setFollowingContent(FollowingContentResponse aObj) {
        followingContent = aObj;
    }
    public FollowingContentResponse getFollowingContent() {
        return followingContent;
    }

    public void setFollowingItems(List<ContentListBean> aObj) { followingItems = aObj; }
    public List<ContentListBean> getFollowingItems() { return followingItems; }

    public void setTrendingContent(TrendingContentResponse aObj) {
        trendingContent = aObj;
    }
    public TrendingContentResponse getTrendingContent() {
        return trendingContent;
    }

    public void setLikedContents(List aObj) { likedContents = aObj; }
    public List getLikedContents() { return likedContents; }

    private ContentByUserCodeResponse ownContent;
    private PopularVideoHashTagResponse popularHashTags;
    private LatestVideoHashTagResponse latestHashTags;
    private VideoSearchResponse videoSearch;
    private List<RecommendedSearchUserResponse.DataBean.UserListBean> videoResults;
    /**
     * Starts as an empty list rather than null, so callers can add pending requests without a null
     * check; getPendingContent returns this same object.
     */
    public List<PostVideoRequest> pendingContent = new ArrayList<>();
    /**
     * Boxed flag starting at false; setEnabled stores whatever it receives, including null, and a
     * caller unboxing a null result into a boolean gets a NullPointerException.
     */
    private Boolean enabled = false;

    // ── Getters / Setters ─────────────────────────────────────────────────

    public void setOwnContent(ContentByUserCodeResponse aObj) {
        ownContent = aObj;
    }
    public ContentByUserCodeResponse getOwnContent() { return ownContent; }

    public void setPopularHashTags(PopularVideoHashTagResponse aObj) {
        popularHashTags = aObj;
    }
    public PopularVideoHashTagResponse getPopularHashTags() {
        return popularHashTags;
    }

    public void setLatestHashTags(LatestVideoHashTagResponse aObj) {
        latestHashTags = aObj;
    }
    public LatestVideoHashTagResponse getLatestHashTags() { return latestHashTags; }

    public void setVideoSearch(VideoSearchResponse aObj) { videoSearch = aObj; }
    public VideoSearchResponse getVideoSearch() { return videoSearch; }

    public List<RecommendedSearchUserResponse.DataBean.UserListBean> getVideoResults() { return videoResults; }

    /**
     * Lists the splash screen empties at launch; nothing fills them yet.
     */
    private List hashTagList;
    private List soundList;
    private List commentList;
    private List followersList;
    private List followingList;

    /**
     * These getters have no matching setters in this class, so callers must handle null from each
     * of them.
     */
    public List getHashTagList() { return hashTagList; }
    public List getSoundList() { return soundList; }
    public List getCommentList() { return commentList; }
    public List getFollowersList() { return followersList; }
    public List getFollowingList() { return followingList; }

    public List<PostVideoRequest> getPendingContent() { return pendingContent; }

    public void setEnabled(Boolean aObj) { enabled = aObj; }
    public Boolean getEnabled() { return enabled; }

    // ── Reactive subjects ─────────────────────────────────────────────────

    public PublishSubject playlistSubject =
            PublishSubject.create();

    /**
     * Raw subjects with no typed getter or publish method here; any use goes through the public
     * fields directly.
     */
    public PublishSubject likeSubject =
            PublishSubject.create();

    /**
     * A PublishSubject hands each value only to observers subscribed when onNext runs and keeps no
     * copy, so an observer that subscribes after a reply is published never receives it.
     */
    public PublishSubject<ReplyUpdateModel> replySubject =
            PublishSubject.create();

    /**
     * Each subject is a public field; its getter exposes it as an Observable for subscribing, and
     * its publish method pushes values into it.
     */
    public Observable<ReplyUpdateModel> getReplySubject() { return replySubject; }

    /**
     * Calls current observers synchronously on the calling thread unless they switch threads
     * themselves, e.g. with two subscribers each receives the model once before this method
     * returns.
     */
    public void publishReply(ReplyUpdateModel aObj) {
        replySubject.onNext(aObj);
    }

    /**
     * Kept separate from commentCountSubject although both carry PlayerCommentCountUpdateModel; a
     * value published here reaches only subscribers of getPlayerCountSubject.
     */
    public PublishSubject<PlayerCommentCountUpdateModel> playerCountSubject =
            PublishSubject.create();

    public Observable<PlayerCommentCountUpdateModel> getPlayerCountSubject() { return playerCountSubject; }

    public void publishPlayerCount(PlayerCommentCountUpdateModel aObj) {
        playerCountSubject.onNext(aObj);
    }

    /**
     * A distinct stream of the same model type, so publishCommentCount does not notify
     * player-count subscribers and publishPlayerCount does not notify these.
     */
    public PublishSubject<PlayerCommentCountUpdateModel> commentCountSubject =
            PublishSubject.create();

    public Observable<PlayerCommentCountUpdateModel> getCommentCountSubject() { return commentCountSubject; }

    public void publishCommentCount(PlayerCommentCountUpdateModel aObj) {
        commentCountSubject.onNext(aObj);
    }

    /**
     * Raw subject whose getter returns a raw Observable, so subscribers receive Object and must
     * cast it to List themselves.
     */
    public PublishSubject listSubject =
            PublishSubject.create();

    public Observable getListSubject() { return listSubject; }

    /**
     * Emits the caller's list object itself, so the publisher and every subscriber share one list
     * and a change by any of them is seen by all.
     */
    public void publishListUpdate(List aObj) {
        listSubject.onNext(aObj);
    }

    /**
     * Works like listSubject but is a separate stream, so a media list emitted here does not reach
     * listSubject subscribers.
     */
    public PublishSubject mediaListSubject =
            PublishSubject.create();

    public Observable getMediaListSubject() { return mediaListSubject; }

    public void publishMediaList(List aObj) {
        mediaListSubject.onNext(aObj);
    }
}
