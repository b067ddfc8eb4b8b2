package jp.co.talterix.catalog.api

import ng.b0_2
import service.ApiService

/**
 * Adds no members. All behavior comes from b0_2 with ApiService as its type argument.
 */
class ApiClientSpecialInstanceDefault2 : b0_2<ApiService>()
