/*
 * Callback that receives one string result as its content.
 */
package app.callback;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface ResultListener {

    void onResult(String content);

}
