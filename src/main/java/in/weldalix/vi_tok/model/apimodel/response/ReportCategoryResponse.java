/*
 * Models a reply whose data is a plain list of report categories, each with an id, a name and a
 * comment.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class ReportCategoryResponse {

    private int code;
    private String status;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String _id;
        private String name;
        /**
         * The only writable field. setComment lets a caller store text on a category entry after
         * the reply is read.
         */
        private String comment;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
