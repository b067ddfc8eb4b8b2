package app.di

import app.datasource.UserDataSource
import app.member.MemberLogout
import app.member.MemberStateUsecase
import app.member.SessionWorker
import app.storage.CardNumberStore
import app.tracking.Tracker
import ng.b0_2
import ng.f0_2
import ng.h0_2
import org.kodein.di.Kodein
import qg.k_2
import qg.u_2
import session.repository.SessionRepository

/**
 * Usecase層のインジェクション設定
 */
object UsecaseModule {
    /**
     * The name string only labels this module; the bindings come from UsecaseModuleBindings.
     */
    val module: Kodein.g_2 = Kodein.g_2(
        name = "KodeinUsecaseModule",
        init = UsecaseModuleBindings
    )
}

/**
 * Implements the init function type directly, so configure runs with the builder as its receiver.
 */
private object UsecaseModuleBindings : (Kodein.b_2) -> Unit {
    override operator fun invoke(builder: Kodein.b_2) = builder.configure()

    // Each usecase is bound as a synchronized singleton
    fun Kodein.b_2.configure() {
        // Each binding names its key class twice; when changing a bound type, change both uses so
        // they keep naming one type.
        a(f0_2.b(UsecaseServiceKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(UsecaseServiceKey()), h0_2.a, true, UsecaseServiceFactory))

        a(f0_2.b(UsecaseCoordinatorKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(UsecaseCoordinatorKey()), h0_2.a, true, UsecaseCoordinatorFactory))

        a(f0_2.b(UsecaseRepositoryKey()), null, null)
            .a(u_2(c(), b(), f0_2.b(UsecaseRepositoryKey()), h0_2.a, true, UsecaseRepositoryFactory))
    }

    private object UsecaseServiceFactory :
        (k_2<out Any>) -> MemberStateUsecase {
        override fun invoke(s: k_2<out Any>): MemberStateUsecase {
            return MemberStateUsecase(
                cardNumberStore = s.a().b(f0_2.b(UsecaseServiceDepTypeA()), null),
                userDataSource = s.a().b(f0_2.b(UsecaseServiceDepTypeB()), null)
            )
        }
    }

    private object UsecaseCoordinatorFactory :
        (k_2<out Any>) -> MemberLogout {
        override fun invoke(s: k_2<out Any>): MemberLogout {
            return MemberLogout(
                cardNumberStore = s.a().b(f0_2.b(UsecaseCoordinatorDepTypeA()), null),
                userDataSource = s.a().b(f0_2.b(UsecaseCoordinatorDepTypeB()), null),
                tracker = s.a().b(f0_2.b(UsecaseCoordinatorDepTypeC()), null)
            )
        }
    }

    private object UsecaseRepositoryFactory :
        (k_2<out Any>) -> SessionWorker {
        /**
         * MemberStateUsecase is bound above in this module. The lookups run inside invoke, not
         * while configure runs, so they resolve only when a SessionWorker is built.
         */
        override fun invoke(s: k_2<out Any>): SessionWorker {
            return SessionWorker(
                memberStateUsecase = s.a().b(f0_2.b(UsecaseRepositoryDepTypeA()), null),
                remoteApi = s.a().b(f0_2.b(UsecaseRepositoryDepTypeB()), null),
                sessionRepository = s.a().b(f0_2.b(UsecaseRepositoryDepTypeC()), null)
            )
        }
    }
}

// Type tokens for the injected dependencies
private class UsecaseServiceDepTypeA : b0_2<CardNumberStore>()
private class UsecaseServiceDepTypeB : b0_2<UserDataSource>()

/**
 * Tokens are concrete subclasses, so the type argument stays in the class's superclass signature
 * despite erasure. Each factory has its own tokens even when the type repeats, as CardNumberStore
 * does.
 */
private class UsecaseCoordinatorDepTypeA : b0_2<CardNumberStore>()
private class UsecaseCoordinatorDepTypeB : b0_2<UserDataSource>()
private class UsecaseCoordinatorDepTypeC : b0_2<Tracker>()

private class UsecaseRepositoryDepTypeA : b0_2<MemberStateUsecase>()
private class UsecaseRepositoryDepTypeB : b0_2<UserDataSource>()
private class UsecaseRepositoryDepTypeC : b0_2<SessionRepository>()

// Type tokens for the bound types
private class UsecaseServiceKey : b0_2<MemberStateUsecase>()
/**
 * RefactorModule also resolves MemberLogout, for CustomerModel.
 */
private class UsecaseCoordinatorKey : b0_2<MemberLogout>()
private class UsecaseRepositoryKey : b0_2<SessionWorker>()
