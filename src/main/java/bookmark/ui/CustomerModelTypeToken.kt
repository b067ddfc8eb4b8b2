package bookmark.ui

import app.catalog.CustomerModel
import ng.b0_2

/**
 * Used with MyApplication.di by BookmarkViewModel to obtain its CustomerModel.
 */
class CustomerModelTypeToken : b0_2<CustomerModel>()
