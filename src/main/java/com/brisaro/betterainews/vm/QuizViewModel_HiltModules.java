package com.brisaro.betterainews.vm;

public final class QuizViewModel_HiltModules {
  private QuizViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts QuizViewModel into the multibound ViewModel map, keyed by its fully qualified class
     * name.
     */
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.brisaro.betterainews.vm.QuizViewModel")
    public abstract androidx.lifecycle.ViewModel binds(QuizViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @dagger.Provides
    @dagger.multibindings.IntoSet
    public static java.lang.String provide() {
      // Must stay equal to the StringKey above so the set and the map name the same class.
      return "com.brisaro.betterainews.vm.QuizViewModel";
    }
  }
}
