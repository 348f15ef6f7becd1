/*
 * Applies a follow or like change to the in-memory lists held by the ContentCache singleton,
 * running as a WorkManager task picked by the "action" input key. For "trending_list_update" it
 * sets the follow flag on every cached content item by the user, then updates the matching
 * recommended users and their follower counts. For "trending_list_update_like_unlike" it sets the
 * like flag and adjusts the like count of matching content items. doWork returns success whether
 * or not the action matched.
 */
package in.weldalix.vi_tok.services;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class HomePageWorkManager extends Worker {
    private Context context;
    private Prefs prefs;

    public HomePageWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        prefs = new Prefs(context);
    }

    /**
     * update user follow status in the list
     * @param userCode user id
     * @param isFollowUser 1 to follow, any other value to unfollow
     */
    private void updateUserFollowState(String userCode, int isFollowUser){
        // Only entries whose stored follow state differs from the new one are touched, so a
        // repeated event does not count twice. Example: state 0, followersCount "41", new state 1
        // gives "42"; a later unfollow with state 0 gives "41" again. Abbreviated counts, as
        // judged by AppUtils.isAbbreviatedCount, keep their text, but the flag still changes.
        if(ContentCache.getInstance().getVideoResults() != null){
            for (int i = 0; i < ContentCache.getInstance().getVideoResults().size(); i++) {
                RecommendedSearchUserResponse.DataBean.UserListBean item = ContentCache.getInstance().getVideoResults().get(i);
                if (item.getUserCode() != null && item.getUserCode().equalsIgnoreCase(userCode)) {
                    if (item.getIsFollowUser() != isFollowUser) {
                        if(!AppUtils.isAbbreviatedCount(item.getFollowersCount())){
                            int val = Integer.parseInt(item.getFollowersCount());
                            if (isFollowUser == 1) {
                                item.setFollowersCount(val+1 + "");
                            } else {
                                item.setFollowersCount(val-1 + "");
                            }
                        }
                        // Set even when the count was abbreviated and left unchanged.
                        item.setIsUserBeanUpdated(1);
                        item.setIsFollowUser(isFollowUser);
                    }
                }
            }
        }
    }

    /**
     * Matches user codes case-insensitively and sets the flag on every match, with no count to
     * adjust and no check of the previous state.
     */
    private void updateContentFollowState(String userCode, int isFollowUser){
        if(ContentCache.getInstance().getContentItems() != null){
            for (int i = 0; i < ContentCache.getInstance().getContentItems().size(); i++) {
                ContentListBean item = ContentCache.getInstance().getContentItems().get(i);
                if(item.getUserCode().equalsIgnoreCase(userCode)){
                    item.setIsFollowUser(isFollowUser);
                }
            }
        }
    }

    /**
     * The count moves on every call for a matching id, whatever the previous like flag was.
     * Example: "10" with state 1 becomes "11"; "0" with state 0 computes -1 and is stored as "0".
     */
    private void updateContentLikeState(String contentId, int isContentLiked){
        if(ContentCache.getInstance().getContentItems() != null){
            for (int i = 0; i < ContentCache.getInstance().getContentItems().size(); i++) {
                ContentListBean item = ContentCache.getInstance().getContentItems().get(i);
                if(item.get_id().equalsIgnoreCase(contentId)){
                    item.setIsContentLike(isContentLiked);
                    String likeCount = item.getLikeCount();
                    boolean isAbbreviatedCount = AppUtils.isAbbreviatedCount(likeCount);
                    if(isContentLiked == 1) {
                        // Skips only the count update; the like flag was already set above.
                        if(isAbbreviatedCount) continue;
                        int val = Integer.parseInt(likeCount);
                        item.setLikeCount(val + 1 + "");
                    } else {
                        if(isAbbreviatedCount) continue;
                        int val = Integer.parseInt(likeCount)-1;
                        item.setLikeCount(val < 0 ? "0" : val + "");
                    }
                }
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // A missing "status" reads as 0, which the update methods treat as unfollow or unlike.
        String action = getInputData().getString("action");
        if(action.equalsIgnoreCase("trending_list_update")){
            String userCode = getInputData().getString("userCode");
            int isFollowUser = getInputData().getInt("status", 0);
            // Content items are updated before the user list; the two lists are independent, so
            // this order has no effect on the result.
            updateContentFollowState(userCode, isFollowUser);
            updateUserFollowState(userCode, isFollowUser);

        } else if(action.equalsIgnoreCase("trending_list_update_like_unlike")){
            String contentId = getInputData().getString("contentId");
            int isContentLiked = getInputData().getInt("status", 0);
            updateContentLikeState(contentId, isContentLiked);

        }
        return ListenableWorker.Result.success();
    }
}
