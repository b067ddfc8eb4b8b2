package jp.co.talterix.catalog.api

import org.kodein.di.TypeReference


/**
 * Adds no members. All behavior comes from TypeReference with ApiService as its type argument.
 */
class ApiServiceTypeToken : TypeReference<ApiService>()
