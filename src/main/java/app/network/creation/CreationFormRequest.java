/*
 * Sends a multipart POST to /api/1.3/dittos/<key>/creation/form/, typed as ImageResponse; the
 * setters store flip, portrait and rotation as request parameters.
 */
package app.network.creation;

import app.api.model.ImageResponse;

public class CreationFormRequest extends MultipartRequest<ImageResponse> {
    public CreationFormRequest() {
        super(ImageResponse.class);
    }


    public void setFlipped(int flipped) {
        setParameter("flipped", flipped);
    }

    public void setPortrait(int portrait) {
        setParameter("portrait", portrait);
    }

    /**
     * degrees goes out unchanged as rotated_by; no range check is made here.
     */
    public void setRotatedBy(int degrees) {
        setParameter("rotated_by", degrees);
    }

    @Override
    public String getPath() {
        return super.getPath() + getRequestKey() + "/creation/form/";
    }
}
