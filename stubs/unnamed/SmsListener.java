// Stand-in for the operator's SMS billing: it never charges or sends anything
// and, at the page's next release after a send, always answers "not paid".
package unnamed;

public final class SmsListener implements Listener {

    private ItemNotePage page;
    private boolean pending;

    public SmsListener(ItemNotePage page) {
        this.page = page;
    }

    public final void onSelected(int mode) {
        pending = true;
    }

    public final void release() {
        if (pending) {
            pending = false;
            page.useItem(-1);
        }
    }
}
