package in.weldalix.vi_tok.model.apimodel.response;

public class MereeDhunConfig {

}
