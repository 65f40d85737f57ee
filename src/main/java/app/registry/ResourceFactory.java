/*
 * Declares lookups returning a Fetcher for a model type and an Encoder for a data type.
 */
package app.registry;

import core.Provider;

import codec.Encoder;

import data.DateConstants;
import data.Fetcher;

public interface ResourceFactory {
   Fetcher resolveFetcher(DateConstants constants, Class modelType);

   Encoder resolveEncoder(Provider provider, Class dataType);
}
