// Stand-in for the JetEncryptor library's JobListener (not served): what JetEncryptor reports its handshake to.
package com.jetsynthesys.encryptor;

public interface JobListener {

    void workStarted(int workerId);

    void workResult(String workResult);

    void workFinished(int workerId);

    void onworkError(String errCode);
}
