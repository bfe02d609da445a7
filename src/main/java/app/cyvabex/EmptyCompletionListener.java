/*
 * A Reloadable whose reload callback has no effect, so passing it triggers nothing on completion.
 */
package app.cyvabex;

import app.ads.Reloadable;

class EmptyCompletionListener implements Reloadable {

    final AdEngine adEngine;

    EmptyCompletionListener(AdEngine adEngine) {
        this.adEngine = adEngine;
    }

    @Override
    public void reload() {

    }
}
