/*
 * Models a configuration response: an envelope of code, status and message around one DataBean
 * that gathers update, maintenance, analytics, sharing, camera, web view URL, OTP, language and
 * display settings, with each group in its own nested bean. Gson fills every field from the JSON
 * key named in its @SerializedName. The Parcelable side lets the whole tree be written into an
 * Android Parcel and rebuilt elsewhere. Every class reads its fields in its Parcel constructor in
 * exactly the order its writeToParcel writes them, and nested beans are written with
 * writeParcelable or writeTypedList so each one parcels itself in turn. Accessors store and return
 * values as they are, with no checks or defaults.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level envelope. The class declares only a Parcel constructor, so Gson builds it without
 * running any constructor. A key missing from the JSON leaves code at 0 and the other fields null.
 */
public class AppConfigResponse implements Parcelable {
    @SerializedName("code")
    private int code;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    /**
     * The settings payload. When the JSON has no data key this stays null; writeParcelable then
     * writes a null marker and readParcelable gives null back, so getData can return null after a
     * parcel round trip too.
     */
    @SerializedName("data")
    private DataBean data;

    /**
     * Rebuilds the object from a Parcel when CREATOR is asked to. A Parcel holds values by
     * position, not by name, so the reads must follow writeToParcel exactly: an int, two strings,
     * then the nested bean. Swapping or dropping one read shifts every value after it.
     */
    protected AppConfigResponse(Parcel in) {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        // DataBean's class loader is passed so its CREATOR can be found when the Parcel is read in
        // another component.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. Any new field must be written here and read in
        // the Parcel constructor at the same position.
        dest.writeInt(code);
        dest.writeString(status);
        dest.writeString(message);
        // flags are passed down so the nested bean is written with the same options as this
        // object.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values carries a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when it unparcels the class, for example from an
     * Intent extra or a Bundle, so it must stay public, static and named CREATOR.
     */
    public static final Creator<AppConfigResponse> CREATOR = new Creator<AppConfigResponse>() {
        @Override
        public AppConfigResponse createFromParcel(Parcel in) {
            return new AppConfigResponse(in);
        }

        @Override
        public AppConfigResponse[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when arrays of this
            // type are unparcelled.
            return new AppConfigResponse[size];
        }
    };

    /**
     * code is the numeric result taken from the JSON body. Nothing here interprets it; callers
     * compare it themselves.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Settings payload. It holds plain ints and strings, string lists and several nested beans.
     * Each bean that goes into the parcel is itself Parcelable and writes its own fields.
     */
    public static class DataBean implements Parcelable {
        @SerializedName("packageName")
        private String packageName;
        @SerializedName("platform")
        private String platform;
        @SerializedName("updateDetails")
        private UpdateDetailsBean updateDetails;
        @SerializedName("maintenanceSetting")
        private MaintenanceSettingBean maintenanceSetting;
        @SerializedName("analyticsDetail")
        private AnalyticsDetailBean analyticsDetail;
        @SerializedName("appShareDetails")
        private AppShareDetailsBean appShareDetails;
        /**
         * Read as a Java int. Gson throws on a fractional or out-of-range JSON number here rather
         * than rounding it.
         */
        @SerializedName("rateUsCount")
        private int rateUsCount;
        @SerializedName("webViewURLs")
        private WebViewURLsBean webViewURLs;
        @SerializedName("cameraSetting")
        private CameraSettingBean cameraSetting;
        /**
         * Read from a JSON array of strings. writeStringList keeps a null list as null instead of
         * turning it into an empty one.
         */
        @SerializedName("blockApps")
        private List<String> blockApps;
        /**
         * showLikedVideo, logEnabled and the other int switches keep the raw number from the JSON.
         * Nothing here turns them into booleans, so callers decide which values count as on.
         */
        @SerializedName("showLikedVideo")
        private int showLikedVideo;
        @SerializedName("logEnabled")
        private int logEnabled;
        /**
         * These accessors sit between field declarations. Declaration order matters neither to
         * Gson nor to the parcel, whose order is fixed only by the Parcel constructor and
         * writeToParcel.
         */
        public int getAgeRestriction() {
            return ageRestriction;
        }
        public void setAgeRestriction(int ageRestriction) {
            this.ageRestriction = ageRestriction;
        }
        @SerializedName("ageRestriction")
        private int ageRestriction;
        /**
         * Gson matches the annotation string exactly, including case. A JSON key spelled
         * otpResendTime would therefore be ignored and this field would stay 0.
         */
        @SerializedName("OTPResendTime")
        private int OTPResendTime;
        @SerializedName("userNameLimit")
        private int userNameLimit;
        @SerializedName("attemptOtpLimit")
        private int attemptOtpLimit;
        @SerializedName("appSetting")
        private AppSettingBean appSetting;
        /**
         * Kept as a string id, not a number, in both the JSON mapping and the parcel.
         */
        @SerializedName("defaultLanguageId")
        private String defaultLanguageId;
        /**
         * Parcelled the same way as blockApps: written with writeStringList and read with
         * createStringArrayList.
         */
        @SerializedName("emojis")
        private List<String> emojis;
        @SerializedName("imageTransition")
        private ImageTransitionBean imageTransition;
        public WebViewURLsBean getWebViewURLs() {
            return webViewURLs;
        }
        public void setWebViewURLs(WebViewURLsBean webViewURLs) {
            this.webViewURLs = webViewURLs;
        }

        public ImageTransitionBean getImageTransition() {
            return imageTransition;
        }

        public void setImageTransition(ImageTransitionBean imageTransition) {
            this.imageTransition = imageTransition;
        }

        /**
         * MereeDhunConfig writes its own content through its own writeToParcel. In DataBean's
         * parcel it is written last and read last.
         */
        @SerializedName("mereedhun")
        private MereeDhunConfig mereedhun;

        public List<AppCampaignDetails> getCampaignDetail() {
            return campaignDetail;
        }

        public void setCampaignDetail(List<AppCampaignDetails> campaignDetail) {
            this.campaignDetail = campaignDetail;
        }

        /**
         * Gson fills this from the JSON key campaignDetail as a list of AppCampaignDetails.
         */
        @SerializedName("campaignDetail")
        private List<AppCampaignDetails> campaignDetail;

        public MereeDhunConfig getMereedhun() {
            return mereedhun;
        }

        /**
         * Reads 21 values in writeToParcel's order, with strings, nested beans and ints
         * interleaved. For example, rateUsCount is the seventh value: packageName, platform and
         * four beans come before it. Removing any of the first six reads would make every later
         * read pick up the wrong data.
         */
        protected DataBean(Parcel in) {
            packageName = in.readString();
            platform = in.readString();
            // Each nested bean is read with its own class's loader so its CREATOR resolves; a bean
            // written as null comes back as null.
            updateDetails = in.readParcelable(UpdateDetailsBean.class.getClassLoader());
            maintenanceSetting = in.readParcelable(MaintenanceSettingBean.class.getClassLoader());
            analyticsDetail = in.readParcelable(AnalyticsDetailBean.class.getClassLoader());
            appShareDetails = in.readParcelable(AppShareDetailsBean.class.getClassLoader());
            rateUsCount = in.readInt();
            webViewURLs = in.readParcelable(WebViewURLsBean.class.getClassLoader());
            cameraSetting = in.readParcelable(CameraSettingBean.class.getClassLoader());
            // Pairs with writeStringList: the length is read first, and a length of -1 yields null
            // rather than an empty list.
            blockApps = in.createStringArrayList();
            showLikedVideo = in.readInt();
            logEnabled = in.readInt();
            ageRestriction = in.readInt();
            OTPResendTime = in.readInt();
            userNameLimit = in.readInt();
            attemptOtpLimit = in.readInt();
            appSetting = in.readParcelable(AppSettingBean.class.getClassLoader());
            defaultLanguageId = in.readString();
            emojis = in.createStringArrayList();
            imageTransition = in.readParcelable(ImageTransitionBean.class.getClassLoader());
            mereedhun = in.readParcelable(MereeDhunConfig.class.getClassLoader());
        }

        /**
         * Must mirror the Parcel constructor field by field. Both sequences currently end with
         * mereedhun, so appending a field means adding one write after it here and one read after
         * it there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeString(platform);
            dest.writeParcelable(updateDetails, flags);
            dest.writeParcelable(maintenanceSetting, flags);
            dest.writeParcelable(analyticsDetail, flags);
            dest.writeParcelable(appShareDetails, flags);
            dest.writeInt(rateUsCount);
            dest.writeParcelable(webViewURLs, flags);
            dest.writeParcelable(cameraSetting, flags);
            // An empty list is written with length 0 and read back as an empty list, while a null
            // list is read back as null. The two cases stay distinct after the round trip.
            dest.writeStringList(blockApps);
            dest.writeInt(showLikedVideo);
            dest.writeInt(logEnabled);
            dest.writeInt(ageRestriction);
            dest.writeInt(OTPResendTime);
            dest.writeInt(userNameLimit);
            dest.writeInt(attemptOtpLimit);
            dest.writeParcelable(appSetting, flags);
            dest.writeString(defaultLanguageId);
            dest.writeStringList(emojis);
            dest.writeParcelable(imageTransition, flags);
            dest.writeParcelable(mereedhun, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in AppConfigResponse's constructor finds this CREATOR to rebuild the data
         * field.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public List<String> getEmojis() {
            return emojis;
        }

        public void setEmojis(List<String> emojis) {
            this.emojis = emojis;
        }


        /**
         * Two int settings taken as raw numbers from the JSON. No unit or range is applied to
         * trendingDataRefreshTime here.
         */
        public static class AppSettingBean implements Parcelable {
            @SerializedName("inAppRatingEnabled")
            private int inAppRatingEnabled;
            @SerializedName("trendingDataRefreshTime")
            private int trendingDataRefreshTime;

            /**
             * inAppRatingEnabled is read first and trendingDataRefreshTime second, matching
             * writeToParcel.
             */
            protected AppSettingBean(Parcel in) {
                inAppRatingEnabled = in.readInt();
                trendingDataRefreshTime = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(inAppRatingEnabled);
                dest.writeInt(trendingDataRefreshTime);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AppSettingBean> CREATOR = new Creator<AppSettingBean>() {
                @Override
                public AppSettingBean createFromParcel(Parcel in) {
                    return new AppSettingBean(in);
                }

                @Override
                public AppSettingBean[] newArray(int size) {
                    return new AppSettingBean[size];
                }
            };

            public int getInAppRatingEnabled() {
                return inAppRatingEnabled;
            }

            public void setInAppRatingEnabled(int inAppRatingEnabled) {
                this.inAppRatingEnabled = inAppRatingEnabled;
            }

            public int getTrendingDataRefreshTime() {
                return trendingDataRefreshTime;
            }

            public void setTrendingDataRefreshTime(int trendingDataRefreshTime) {
                this.trendingDataRefreshTime = trendingDataRefreshTime;
            }
        }
        /**
         * Four strings taken from the JSON as given, with no parsing. Any getter returns null when
         * its key is absent.
         */
        public static class ImageTransitionBean implements Parcelable {
            @SerializedName("gradient")
            private String gradient;
            @SerializedName("non")
            private String non;
            @SerializedName("scale")
            private String scale;
            @SerializedName("scaleTransition")
            private String scaleTransition;

            /**
             * All four values are strings, so reading two of them in the wrong order would not
             * throw. It would silently swap their values, which makes the order here easy to break
             * unnoticed.
             */
            protected ImageTransitionBean(Parcel in) {
                gradient = in.readString();
                non = in.readString();
                scale = in.readString();
                scaleTransition = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(gradient);
                dest.writeString(non);
                dest.writeString(scale);
                dest.writeString(scaleTransition);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ImageTransitionBean> CREATOR = new Creator<ImageTransitionBean>() {
                @Override
                public ImageTransitionBean createFromParcel(Parcel in) {
                    return new ImageTransitionBean(in);
                }

                @Override
                public ImageTransitionBean[] newArray(int size) {
                    return new ImageTransitionBean[size];
                }
            };

            public String getGradient() {
                return gradient;
            }

            public void setGradient(String gradient) {
                this.gradient = gradient;
            }

            public String getNon() {
                return non;
            }

            public void setNon(String non) {
                this.non = non;
            }

            public String getScale() {
                return scale;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }

            public String getScaleTransition() {
                return scaleTransition;
            }

            public void setScaleTransition(String scaleTransition) {
                this.scaleTransition = scaleTransition;
            }
        }
        /**
         * Holds two URL strings exactly as received; nothing here checks that they are well
         * formed.
         */
        public static class WebViewURLsBean implements Parcelable {
            @SerializedName("privacyURL")
            private String privacyURL;
            @SerializedName("termsURL")
            private String termsURL;

            /**
             * Privacy first, then terms. As both are strings, a swapped pair would exchange the
             * URLs without any error.
             */
            protected WebViewURLsBean(Parcel in) {
                privacyURL = in.readString();
                termsURL = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(privacyURL);
                dest.writeString(termsURL);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<WebViewURLsBean> CREATOR = new Creator<WebViewURLsBean>() {
                @Override
                public WebViewURLsBean createFromParcel(Parcel in) {
                    return new WebViewURLsBean(in);
                }

                @Override
                public WebViewURLsBean[] newArray(int size) {
                    return new WebViewURLsBean[size];
                }
            };

            public String getPrivacyURL() {
                return privacyURL;
            }

            public void setPrivacyURL(String privacyURL) {
                this.privacyURL = privacyURL;
            }

            public String getTermsURL() {
                return termsURL;
            }

            public void setTermsURL(String termsURL) {
                this.termsURL = termsURL;
            }
        }

        /**
         * optionalUpdate and forceUpdate are kept as strings, not numbers or booleans, so any
         * comparison against the running app is left to the caller.
         */
        public static class UpdateDetailsBean implements Parcelable {
            @SerializedName("optionalUpdate")
            private String optionalUpdate;
            @SerializedName("forceUpdate")
            private String forceUpdate;
            @SerializedName("optionalUpdateText")
            private String optionalUpdateText;
            @SerializedName("forceUpdateText")
            private String forceUpdateText;

            /**
             * Four string reads in write order. As in the other all-string beans, a misordered
             * pair would swap values silently.
             */
            protected UpdateDetailsBean(Parcel in) {
                optionalUpdate = in.readString();
                forceUpdate = in.readString();
                optionalUpdateText = in.readString();
                forceUpdateText = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(optionalUpdate);
                dest.writeString(forceUpdate);
                dest.writeString(optionalUpdateText);
                dest.writeString(forceUpdateText);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<UpdateDetailsBean> CREATOR = new Creator<UpdateDetailsBean>() {
                @Override
                public UpdateDetailsBean createFromParcel(Parcel in) {
                    return new UpdateDetailsBean(in);
                }

                @Override
                public UpdateDetailsBean[] newArray(int size) {
                    return new UpdateDetailsBean[size];
                }
            };

            public String getOptionalUpdate() {
                return optionalUpdate;
            }

            public void setOptionalUpdate(String optionalUpdate) {
                this.optionalUpdate = optionalUpdate;
            }

            public String getForceUpdate() {
                return forceUpdate;
            }

            public void setForceUpdate(String forceUpdate) {
                this.forceUpdate = forceUpdate;
            }

            public String getOptionalUpdateText() {
                return optionalUpdateText;
            }

            public void setOptionalUpdateText(String optionalUpdateText) {
                this.optionalUpdateText = optionalUpdateText;
            }

            public String getForceUpdateText() {
                return forceUpdateText;
            }

            public void setForceUpdateText(String forceUpdateText) {
                this.forceUpdateText = forceUpdateText;
            }
        }

        /**
         * A raw int flag paired with a message string. No value of the flag is given a meaning
         * here.
         */
        public static class MaintenanceSettingBean implements Parcelable {
            @SerializedName("maintenanceFlag")
            private int maintenanceFlag;
            @SerializedName("maintenanceMessage")
            private String maintenanceMessage;

            /**
             * The int comes first and the string second, matching writeToParcel.
             */
            protected MaintenanceSettingBean(Parcel in) {
                maintenanceFlag = in.readInt();
                maintenanceMessage = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(maintenanceFlag);
                dest.writeString(maintenanceMessage);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MaintenanceSettingBean> CREATOR = new Creator<MaintenanceSettingBean>() {
                @Override
                public MaintenanceSettingBean createFromParcel(Parcel in) {
                    return new MaintenanceSettingBean(in);
                }

                @Override
                public MaintenanceSettingBean[] newArray(int size) {
                    return new MaintenanceSettingBean[size];
                }
            };

            public int getMaintenanceFlag() {
                return maintenanceFlag;
            }

            public void setMaintenanceFlag(int maintenanceFlag) {
                this.maintenanceFlag = maintenanceFlag;
            }

            public String getMaintenanceMessage() {
                return maintenanceMessage;
            }

            public void setMaintenanceMessage(String maintenanceMessage) {
                this.maintenanceMessage = maintenanceMessage;
            }
        }

        /**
         * Share URL and text, both plain strings read from the JSON and the parcel in the same
         * order.
         */
        public static class AppShareDetailsBean implements Parcelable {
            @SerializedName("appShareUrl")
            private String appShareUrl;
            @SerializedName("appShareText")
            private String appShareText;

            protected AppShareDetailsBean(Parcel in) {
                appShareUrl = in.readString();
                appShareText = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(appShareUrl);
                dest.writeString(appShareText);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AppShareDetailsBean> CREATOR = new Creator<AppShareDetailsBean>() {
                @Override
                public AppShareDetailsBean createFromParcel(Parcel in) {
                    return new AppShareDetailsBean(in);
                }

                @Override
                public AppShareDetailsBean[] newArray(int size) {
                    return new AppShareDetailsBean[size];
                }
            };

            public String getAppShareUrl() {
                return appShareUrl;
            }

            public void setAppShareUrl(String appShareUrl) {
                this.appShareUrl = appShareUrl;
            }

            public String getAppShareText() {
                return appShareText;
            }

            public void setAppShareText(String appShareText) {
                this.appShareText = appShareText;
            }
        }

        /**
         * Camera settings: a URL string, an int switch and a list of VideoURLsBean entries.
         */
        public static class CameraSettingBean implements Parcelable {
            @SerializedName("filterURL")
            private String filterURL;
            @SerializedName("showVideo")
            private int showVideo;
            @SerializedName("videoURLs")
            private List<VideoURLsBean> videoURLs;

            /**
             * videoURLs is last in both directions. Its elements are parcelled without class
             * names, so the read side must use the same element type.
             */
            protected CameraSettingBean(Parcel in) {
                filterURL = in.readString();
                showVideo = in.readInt();
                // createTypedArrayList calls VideoURLsBean.CREATOR for each element directly, so
                // no class loader is needed. It pairs with writeTypedList, which writes the count
                // first, or -1 for a null list, which comes back as null.
                videoURLs = in.createTypedArrayList(VideoURLsBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(filterURL);
                dest.writeInt(showVideo);
                // Each element writes its own language and url. A null element is marked as such
                // and read back as null.
                dest.writeTypedList(videoURLs);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<CameraSettingBean> CREATOR = new Creator<CameraSettingBean>() {
                @Override
                public CameraSettingBean createFromParcel(Parcel in) {
                    return new CameraSettingBean(in);
                }

                @Override
                public CameraSettingBean[] newArray(int size) {
                    return new CameraSettingBean[size];
                }
            };

            public String getFilterURL() {
                return filterURL;
            }

            public void setFilterURL(String filterURL) {
                this.filterURL = filterURL;
            }

            public int getShowVideo() {
                return showVideo;
            }

            public void setShowVideo(int showVideo) {
                this.showVideo = showVideo;
            }

            public List<VideoURLsBean> getVideoURLs() {
                return videoURLs;
            }

            public void setVideoURLs(List<VideoURLsBean> videoURLs) {
                this.videoURLs = videoURLs;
            }

            /**
             * One language and url pair. Each object in the JSON array videoURLs becomes one of
             * these.
             */
            public static class VideoURLsBean implements Parcelable {
                @SerializedName("language")
                private String language;
                @SerializedName("url")
                private String url;

                /**
                 * language is read before url, the same order writeToParcel uses.
                 */
                protected VideoURLsBean(Parcel in) {
                    language = in.readString();
                    url = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(language);
                    dest.writeString(url);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<VideoURLsBean> CREATOR = new Creator<VideoURLsBean>() {
                    @Override
                    public VideoURLsBean createFromParcel(Parcel in) {
                        return new VideoURLsBean(in);
                    }

                    @Override
                    public VideoURLsBean[] newArray(int size) {
                        return new VideoURLsBean[size];
                    }
                };

                public String getLanguage() {
                    return language;
                }

                public void setLanguage(String language) {
                    this.language = language;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Carries a single string from the analyticsAuthorization key, parcelled as one string.
         */
        public static class AnalyticsDetailBean implements Parcelable {
            @SerializedName("analyticsAuthorization")
            private String analyticsAuthorization;

            protected AnalyticsDetailBean(Parcel in) {
                analyticsAuthorization = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(analyticsAuthorization);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AnalyticsDetailBean> CREATOR = new Creator<AnalyticsDetailBean>() {
                @Override
                public AnalyticsDetailBean createFromParcel(Parcel in) {
                    return new AnalyticsDetailBean(in);
                }

                @Override
                public AnalyticsDetailBean[] newArray(int size) {
                    return new AnalyticsDetailBean[size];
                }
            };

            public String getAnalyticsAuthorization() {
                return analyticsAuthorization;
            }

            public void setAnalyticsAuthorization(String analyticsAuthorization) {
                this.analyticsAuthorization = analyticsAuthorization;
            }
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public UpdateDetailsBean getUpdateDetails() {
            return updateDetails;
        }

        public void setUpdateDetails(UpdateDetailsBean updateDetails) {
            this.updateDetails = updateDetails;
        }

        public MaintenanceSettingBean getMaintenanceSetting() {
            return maintenanceSetting;
        }

        public void setMaintenanceSetting(MaintenanceSettingBean maintenanceSetting) {
            this.maintenanceSetting = maintenanceSetting;
        }

        public AnalyticsDetailBean getAnalyticsDetail() {
            return analyticsDetail;
        }

        public void setAnalyticsDetail(AnalyticsDetailBean analyticsDetail) {
            this.analyticsDetail = analyticsDetail;
        }

        public AppShareDetailsBean getAppShareDetails() {
            return appShareDetails;
        }

        public void setAppShareDetails(AppShareDetailsBean appShareDetails) {
            this.appShareDetails = appShareDetails;
        }

        public int getRateUsCount() {
            return rateUsCount;
        }

        public void setRateUsCount(int rateUsCount) {
            this.rateUsCount = rateUsCount;
        }

        public CameraSettingBean getCameraSetting() {
            return cameraSetting;
        }

        public void setCameraSetting(CameraSettingBean cameraSetting) {
            this.cameraSetting = cameraSetting;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<String> getBlockApps() {
            return blockApps;
        }

        public void setBlockApps(List<String> blockApps) {
            this.blockApps = blockApps;
        }

        public int getShowLikedVideo() {
            return showLikedVideo;
        }

        public void setShowLikedVideo(int showLikedVideo) {
            this.showLikedVideo = showLikedVideo;
        }

        public int getLogEnabled() {
            return logEnabled;
        }

        public void setLogEnabled(int logEnabled) {
            this.logEnabled = logEnabled;
        }

        public int getOTPResendTime() {
            return OTPResendTime;
        }

        public void setOTPResendTime(int OTPResendTime) {
            this.OTPResendTime = OTPResendTime;
        }

        public int getUserNameLimit() {
            return userNameLimit;
        }

        public void setUserNameLimit(int userNameLimit) {
            this.userNameLimit = userNameLimit;
        }

        public int getAttemptOtpLimit() {
            return attemptOtpLimit;
        }

        public void setAttemptOtpLimit(int attemptOtpLimit) {
            this.attemptOtpLimit = attemptOtpLimit;
        }

        public AppSettingBean getAppSetting() {
            return appSetting;
        }

        public void setAppSetting(AppSettingBean appSetting) {
            this.appSetting = appSetting;
        }

        public String getDefaultLanguageId() {
            return defaultLanguageId;
        }

        public void setDefaultLanguageId(String defaultLanguageId) {
            this.defaultLanguageId = defaultLanguageId;
        }
    }

}
