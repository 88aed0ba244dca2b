/*
 * An OpenFeint delegate that stores the IceTycoon it is given and overrides no callbacks.
 */
package com.dorbevex.game.icetycoon;

import com.openfeint.api.OpenFeintDelegate;

final class TycoonFeintDelegate extends OpenFeintDelegate {

    private IceTycoon tycoon;

    TycoonFeintDelegate(IceTycoon tycoon) {
        this.tycoon = tycoon;
    }
}
