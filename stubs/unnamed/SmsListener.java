// Stand-in for the operator's SMS billing: it never charges or sends anything
// and, after the second a send would take, always answers "not paid".
package unnamed;

public final class SmsListener implements Listener {

    private ItemNotePage page;
    private boolean pending;
    private long sentAt;

    public SmsListener(ItemNotePage page) {
        this.page = page;
    }

    public final void onSelected(int mode) {
        pending = true;
        sentAt = Clock.getTime();
    }

    public final void release() {
        if (pending && Clock.getTime() - sentAt >= 1000) {
            pending = false;
            page.useItem(-1);
        }
    }
}
