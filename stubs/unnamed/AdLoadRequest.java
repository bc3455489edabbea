// Stand-in for the ad service's load request: it carries nothing, since no ad is ever fetched.
package unnamed;

public class AdLoadRequest {

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
