package in.weldalix.vi_tok.model.apimodel.request;

/**
 * Body of the ip2location lookup: the address to look up.
 */
public class LocationIpRequest {

    private String ip;

    public void setIp(String ip) {
        this.ip = ip;
    }
}
