/*
 * Sends a multipart POST to /api/1.3/dittos/<key>/creation/commit/ with mobile set to 1 from
 * construction.
 */
package app.network.creation;

import app.api.model.StatusResponse;

public class CreationCommitRequest extends MultipartRequest<StatusResponse> {
    public CreationCommitRequest() {
        super(StatusResponse.class);
        setParameter("mobile", 1);
    }

    @Override
    public String getPath() {
        return super.getPath() + getRequestKey() + "/creation/commit/";
    }
}
