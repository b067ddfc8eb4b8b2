/*
 * Loads tab, content and popup data from ApiClient and publishes each result on its own
 * PublishSubject, and every failure goes to one shared onError subject tagged with the call's
 * name. Callers subscribe to a get…() observable, then call the matching load method. loadTabs
 * also fills the banners map, which showBanner later reads to emit the banner for a tab key. Popup
 * fetching depends on popupPending, which only setPopupPending changes, and the hidden popup ids
 * are kept in UserDataSource.
 */
package app.catalog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.api.ApiClient
import jp.co.talterix.catalog.model.api.BannerData
import jp.co.talterix.catalog.model.api.PopupData
import jp.co.talterix.catalog.model.api.TabData
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.TabBannerData
import jp.co.talterix.catalog.model.data.TabContentData
import app.userdata.UserDataSource
import org.kodein.di.generic.instance

class ContentModel {

	/**
	 * Both dependencies are resolved lazily from the application's Kodein container the first time
	 * they are used.
	 */
	private val userDataService by MyApplication.kodein.instance<UserDataSource>()

	private val apiClient by MyApplication.kodein.instance<ApiClient>()
	/**
	 * PublishSubject replays nothing, so observers must subscribe before a load call or they miss
	 * its result.
	 */
	private val contents = PublishSubject.create<TabContentData>()
	private val banner = PublishSubject.create<TabBannerData>()
	private val tabContent = PublishSubject.create<List<TabData>>()
	private val popupContent = PublishSubject.create<List<PopupData>>()
	private var popupPending = true
	private val onError = PublishSubject.create<ErrorData>()
	/**
	 * Keyed by TabData.key. loadTabs overwrites the entries for the keys it receives but never
	 * removes any, so keys from earlier loads remain.
	 */
	private val banners = mutableMapOf<String, BannerData>()

	fun showBanner(id: String) {
		// An unknown id still emits, with an empty BannerData, so each call yields exactly one
		// banner event.
		banners[id]?.let { banner.onNext(TabBannerData(id, it)) }
		?: banner.onNext(TabBannerData(id, BannerData("", "")))
	}

	fun getBanners(): Map<String, BannerData> {
		// Returns the live map, so later loadTabs results show through it.
		return banners
	}

	fun getContents(): Observable<TabContentData> {
		return contents
	}

	/**
	 * page and id go to the API unchanged, and id also tags the emitted TabContentData, so
	 * observers of the one contents stream can tell which tab a page belongs to.
	 */
	fun loadContent(page: Int, id: String) {
		val token = userDataService.accessToken
		val disposables = CompositeDisposable()
		// Each request gets its own CompositeDisposable, cleared from the success callback and not
		// kept in a field.
		apiClient.getContent(token, page, id,
		                success = { disposables.clear() },
		                onSuccess = { contents.onNext(TabContentData(id, it.data)) },
		                onError = { onError.onNext(ErrorData.error("getContent", it)) })
			.addTo(disposables)
	}

	fun getUserId(): String = userDataService.cardNumber

	fun getOnError(): Observable<ErrorData> = onError

	fun getPopupContent(): Observable<List<PopupData>> = popupContent

	fun loadPopup() {
		// When not pending, an empty list is emitted instead of fetching, so observers still get a
		// result.
		if (popupPending.not()) {
			popupContent.onNext(emptyList())
			return
		}
		val token = userDataService.accessToken
		val disposables = CompositeDisposable()
		apiClient.getPopupContent(token,
		                       success = { disposables.clear() },
		                       onSuccess = { popupContent.onNext(it.data) },
		                       onError = { onError.onNext(ErrorData.error("getPopupContent", it)) })
			.addTo(disposables)
	}

	/**
	 * Returns the ids last stored through saveTabIds, read from UserDataSource on each call.
	 */
	fun getTabKeys(): List<String> = userDataService.popupContentsHiddenIds

	fun isPopupPending(): Boolean = popupPending

	fun getBanner(): Observable<TabBannerData> = banner

	fun getTabContent(): Observable<List<TabData>> = tabContent

	fun loadTabs() {
		val token = userDataService.accessToken
		val disposables = CompositeDisposable()
		// Observers of tabContent run synchronously inside onNext, before banners is filled for
		// these tabs, so banner data for this result can be read only after the success callback
		// returns.
		apiClient.getTab(token,
		                    success = { disposables.clear() },
		                    onSuccess = {
			                    tabContent.onNext(it.data)
			                    it.data.forEach { banners[it.key] = BannerData(it.bannerSrc, it.bannerLink) }
		                    },
		                    onError = { onError.onNext(ErrorData.error("getTabContent", it)) })
			.addTo(disposables)
	}

	fun saveTabIds(ids: List<String>) {
		userDataService.popupContentsHiddenIds = ids
	}

	fun setPopupPending(value: Boolean) {
		popupPending = value
	}
}
