package in.weldalix.vi_tok.model.apimodel.response;

public class StickersResponse {

    private int code;
    private String status;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {


        public static class StickersList {

        }
    }
}
