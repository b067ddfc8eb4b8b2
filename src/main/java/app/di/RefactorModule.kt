package app.di

import app.api.MenuLabels
import app.catalog.ContentViewModel
import app.catalog.CouponViewModel
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.catalog.NotificationModel
import app.catalog.OsaApiModel
import app.catalog.StartupViewModel
import app.catalog.StoreListViewModel
import app.member.MemberLogout
import app.member.MemberStateUsecase
import app.storage.CardNumberStore
import app.storage.NotificationStore
import app.userdata.UserDataStore
import jp.co.talterix.catalog.api.ApiClient
import ng.b0_2
import ng.f0_2
import ng.h0_2
import org.kodein.di.Kodein
import qg.k_2
import qg.u_2

object RefactorModule {
    val module: Kodein.g_2 = Kodein.g_2(
        name = "RefactorModel",
        init = RefactorModuleBindings
    )
}


/**
 * Internal, unlike UsecaseModuleBindings, so code elsewhere in the same compilation module can
 * reach these bindings.
 */
internal object RefactorModuleBindings : (Kodein.b_2) -> Unit {
    override operator fun invoke(builder: Kodein.b_2) = builder.configure()

    // Each model is bound as a synchronized singleton
    fun Kodein.b_2.configure() {
        // Key classes here sit beside their factories. Each key still appears twice per binding,
        // and both uses must stay the same class.
        a(f0_2.b(RefactorStateKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorStateKey()), h0_2.a, true, RefactorStateFactory))

        a(f0_2.b(RefactorPlanKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorPlanKey()), h0_2.a, true, RefactorPlanFactory))

        a(f0_2.b(RefactorEngineKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorEngineKey()), h0_2.a, true, RefactorEngineFactory))
        a(f0_2.b(RefactorAnalyzerKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorAnalyzerKey()), h0_2.a, true, RefactorAnalyzerFactory))
        a(f0_2.b(RefactorSchedulerKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorSchedulerKey()), h0_2.a, true, RefactorSchedulerFactory))

        a(f0_2.b(RefactorClientKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorClientKey()), h0_2.a, true, RefactorClientFactory))

        a(f0_2.b(RefactorRepositoryKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorRepositoryKey()), h0_2.a, true, RefactorRepositoryFactory))

        a(f0_2.b(RefactorGatewayKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(RefactorGatewayKey()), h0_2.a, true, RefactorGatewayFactory))
    }

    private class RefactorStateKey : b0_2<ContentViewModel>()
    /**
     * Takes no dependencies, so the resolver argument goes unused. The same holds for
     * CouponViewModel, StoreListViewModel and OsaApiModel below.
     */
    private object RefactorStateFactory : (k_2<out Any>) -> ContentViewModel {
        override fun invoke(s: k_2<out Any>): ContentViewModel {
            return ContentViewModel()
        }
    }

    private class RefactorPlanKey : b0_2<CouponViewModel>()
    private object RefactorPlanFactory : (k_2<out Any>) -> CouponViewModel {
        override fun invoke(p: k_2<out Any>): CouponViewModel {
            return CouponViewModel()
        }
    }

    private class RefactorEngineKey : b0_2<CustomerModel>()
    /**
     * MemberStateUsecase and MemberLogout are bound in UsecaseModule. CardNumberStore is bound in
     * neither module, so the container used here must hold all three. The lookups run inside
     * invoke, when CustomerModel is first built.
     */
    private object RefactorEngineFactory : (k_2<out Any>) -> CustomerModel {
        override fun invoke(s: k_2<out Any>): CustomerModel {
            return CustomerModel(
                cardNumberStore = s.a().b(f0_2.b(RefactorEngineDepTypeA()), null),
                memberStateUsecase = s.a().b(f0_2.b(RefactorEngineDepTypeB()), null),
                memberLogout = s.a().b(f0_2.b(RefactorEngineDepTypeC()), null)
            )
        }
    }

    private class RefactorAnalyzerKey : b0_2<NavMenuModel>()
    /**
     * Shares the MemberStateUsecase singleton from UsecaseModule with CustomerModel and
     * SessionWorker.
     */
    private object RefactorAnalyzerFactory :
        (k_2<out Any>) -> NavMenuModel {
        override fun invoke(s: k_2<out Any>): NavMenuModel {
            return NavMenuModel(
                userDataStore = s.a().b(f0_2.b(RefactorAnalyzerDepTypeA()), null),
                menuLabels = s.a().b(f0_2.b(RefactorAnalyzerDepTypeB()), null),
                memberStateUsecase = s.a().b(f0_2.b(RefactorAnalyzerDepTypeC()), null)
            )
        }
    }

    private class RefactorSchedulerKey : b0_2<NotificationModel>()
    /**
     * UserDataStore here is a different type from the UserDataSource used in UsecaseModule.
     */
    private object RefactorSchedulerFactory :
        (k_2<out Any>) -> NotificationModel {
        override fun invoke(s: k_2<out Any>): NotificationModel {
            return NotificationModel(
                notificationStore = s.a().b(f0_2.b(RefactorSchedulerDepTypeA()), null),
                userDataStore = s.a().b(f0_2.b(RefactorSchedulerDepTypeB()), null)
            )
        }
    }

    private class RefactorClientKey : b0_2<StartupViewModel>()
    /**
     * ApiClient is passed as the api parameter and has no binding in either module.
     */
    private object RefactorClientFactory :
        (k_2<out Any>) -> StartupViewModel {
        override fun invoke(s: k_2<out Any>): StartupViewModel {
            return StartupViewModel(
                userDataStore = s.a().b(f0_2.b(RefactorClientDepTypeA()), null),
                api = s.a().b(f0_2.b(RefactorClientDepTypeB()), null)
            )
        }
    }

    private class RefactorRepositoryKey : b0_2<StoreListViewModel>()
    private object RefactorRepositoryFactory : (k_2<out Any>) -> StoreListViewModel {
        override fun invoke(p: k_2<out Any>): StoreListViewModel {
            return StoreListViewModel()
        }
    }

    private class RefactorGatewayKey : b0_2<OsaApiModel>()
    private object RefactorGatewayFactory : (k_2<out Any>) -> OsaApiModel {
        override fun invoke(p: k_2<out Any>): OsaApiModel {
            return OsaApiModel()
        }
    }

    // Type tokens for the injected dependencies
    private class RefactorEngineDepTypeA : b0_2<CardNumberStore>()
    private class RefactorEngineDepTypeB : b0_2<MemberStateUsecase>()
    private class RefactorEngineDepTypeC : b0_2<MemberLogout>()

    /**
     * UserDataStore has three tokens, one for each factory that needs it. All three name the same
     * type and so the same singleton.
     */
    private class RefactorAnalyzerDepTypeA : b0_2<UserDataStore>()
    private class RefactorAnalyzerDepTypeB : b0_2<MenuLabels>()
    private class RefactorAnalyzerDepTypeC : b0_2<MemberStateUsecase>()

    private class RefactorSchedulerDepTypeA : b0_2<NotificationStore>()
    private class RefactorSchedulerDepTypeB : b0_2<UserDataStore>()

    private class RefactorClientDepTypeA : b0_2<UserDataStore>()
    private class RefactorClientDepTypeB : b0_2<ApiClient>()
}
