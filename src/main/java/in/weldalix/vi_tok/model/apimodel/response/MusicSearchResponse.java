package in.weldalix.vi_tok.model.apimodel.response;

public class MusicSearchResponse {

    private int code;
    private String status;
    private String message;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {


        public static class DataBean {

        }
    }
}
