package jp.co.talterix.catalog.api

import org.kodein.di.TypeReference


/**
 * Adds no members. All behavior comes from b0_2 with ApiService as its type argument.
 */
class ApiClientSpecialInstanceDefault2 : TypeReference<ApiService>()
