// Stand-in for Balm's BalmProviderHolder: a block entity that offers providers.
package net.blay09.mods.balm.api.provider;

import java.util.List;

public interface BalmProviderHolder {
    List<Object> getProviders();
}
